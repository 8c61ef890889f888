package cn.v6.v6library.bean;

/**
 * Filled by Gson; no fields are read by the app.
 */
public class VoiceNote {
}
