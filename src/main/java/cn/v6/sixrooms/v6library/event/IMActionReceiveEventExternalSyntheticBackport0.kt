/*
 * Empty class with no members, state or behavior.
 */
package cn.v6.sixrooms.v6library.event

class IMActionReceiveEventExternalSyntheticBackport0 {
}
