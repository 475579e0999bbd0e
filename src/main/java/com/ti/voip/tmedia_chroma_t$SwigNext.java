/*
 * Holds the counter that tmedia_chroma_t constructors use to number constants, since enum
 * constructors cannot read the enum's own static fields.
 */
package com.ti.voip;

class tmedia_chroma_t$SwigNext
{
  static int next = 0;
  private tmedia_chroma_t$SwigNext() {}
}
