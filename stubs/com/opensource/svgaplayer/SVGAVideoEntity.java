// Stand-in for the SVGAPlayer library: a parsed animation; nothing is decoded, so it holds no frames.
package com.opensource.svgaplayer;

public class SVGAVideoEntity {
    SVGAVideoEntity() {
    }
}
