// Stand-in for part of the JieLi bmp_convert image library (not served here): only the members this code calls.
package com.jieli.bmp_convert;

/** Result details of a conversion. */
public class ConvertResult {
}
