// Stand-in for the SVGAPlayer library's SVGAVideoEntity (com.opensource.svgaplayer), which no
// registry serves. The stand-in parser loads nothing, so no entity is ever made.
package com.opensource.svgaplayer;

public class SVGAVideoEntity {
}
