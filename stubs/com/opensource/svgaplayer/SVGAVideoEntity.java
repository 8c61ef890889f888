// Stand-in for the SVGA player's com.opensource.svgaplayer.SVGAVideoEntity (the app's fork): a
// parsed SVGA file. The renderer draws nothing, so it keeps only the file's bytes.
package com.opensource.svgaplayer;

public class SVGAVideoEntity {
    private final byte[] data;

    SVGAVideoEntity(byte[] data) {
        this.data = data;
    }
}
