/*
 * Holds one mutable, non-null typeID string. As a plain class, its equality is by identity.
 */
package cn.v6.v6library.bean

class RegisterScoketBean(var typeID: String) {
}
