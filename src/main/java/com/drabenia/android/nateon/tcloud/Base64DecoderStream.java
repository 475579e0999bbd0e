/*
 * Wraps an input stream and turns its bytes into Base64 text or back again; option bit 0x1 set
 * means encode. When the internal block is used up, read refills it. Encoding pulls up to three
 * source bytes and yields four characters. Decoding pulls four Base64 digits and yields the bytes
 * decodeBlock reports. read then hands the block out one byte at a time. The bulk read is built on
 * the single-byte read, so both share the block position and line-length state.
 */
package com.drabenia.android.nateon.tcloud;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

public final class Base64DecoderStream extends FilterInputStream
{
  private boolean encode;
  private int bufferSize;
  private int bufferPosition;
  /**
   * Number of valid bytes in buffer: four when encoding, or the count returned by decodeBlock when
   * decoding, which can be under three for the last group.
   */
  private int decodedLength;
  private byte[] buffer;
  private boolean breakLines;
  private int lineLength;
  private byte[] decodabet;
  private int options;

  private Base64DecoderStream(InputStream in)
  {
    this(in, 0);
  }

  public Base64DecoderStream(InputStream in, int options)
  {
    super(in);
    this.options = options;
    this.breakLines = ((options & 0x8) > 0);
    this.encode = ((options & 0x1) > 0);
    this.bufferSize = (this.encode ? 4 : 3);
    this.buffer = new byte[this.bufferSize];
    // -1 marks the block as empty, so the first read fills one.
    this.bufferPosition = -1;
    this.lineLength = 0;
    this.decodabet = Base64Util.getDecodeTable(options);
  }

  public final int read()
    throws IOException
  {
    int result = -1;

    if (this.bufferPosition < 0)
    {
      if (this.encode)
      {
        byte[] bytes = new byte[3];
        int numBytes = 0;

        for (int i = 0; i < 3; i++)
        {
          int inputByte = this.in.read();

          if (inputByte < 0)
            break;

          bytes[i] = (byte)inputByte;
          numBytes++;
        }

        // At end of input with nothing gathered, -1 is returned; a final group of one or two bytes
        // is still passed to encodeBlockInto with its real length.
        if (numBytes <= 0)
          return result;

        Base64Util.encodeBlockInto(bytes, numBytes, this.buffer, this.options);

        this.bufferPosition = 0;
        this.decodedLength = 4;
      }
      else
      {
        byte[] bytes = new byte[4];
        int i;

        for (i = 0; i < 4; i++)
        {
          int inputByte;

          // skip bytes that are not Base64 digits
          do {
            inputByte = this.in.read();
          }
          while ((inputByte >= 0) && (this.decodabet[(inputByte & 0x7F)] <= -5));

          if (inputByte < 0)
            break;

          bytes[i] = (byte)inputByte;
        }

        // A group cut short by end of input throws when it holds one to three digits; an empty
        // group at end of input returns -1.
        if (i != 4)
        {
          if (i != 0)
            throw new IOException("Improperly padded Base64 input.");

          return result;
        }

        this.decodedLength = Base64Util.decodeBlock(bytes, this.buffer, this.options);

        this.bufferPosition = 0;
      }
    }

    if (this.bufferPosition < 0)
    {
      throw new IOException("Error in Base64 code reading stream.");
    }
    // If a decoded group holds fewer than three bytes, the position passes decodedLength without
    // reaching bufferSize and is never reset, so every later call returns -1.
    if (this.bufferPosition < this.decodedLength)
    {
      // When encoding with line breaks on, a newline is returned once 76 characters have gone out;
      // it consumes nothing from the block, so the next call still delivers the pending character.
      if ((this.encode) && (this.breakLines) && (this.lineLength >= 76))
      {
        this.lineLength = 0;
        result= 10;
      }
      else {
        this.lineLength += 1;

        byte currentByte= this.buffer[(this.bufferPosition++)];

        if (this.bufferPosition >= this.bufferSize) {
          this.bufferPosition = -1;
        }

        result = currentByte & 0xFF;
      }
    }

    return result;
  }

  /**
   * Copies until the first end-of-stream and returns the count copied: -1 only if nothing was
   * read, and 0 when len is 0. Example: asking for 10 with 6 left returns 6, and the next call
   * returns -1.
   */
  public final int read(byte[] buffer, int off, int len)
    throws IOException
  {
    int i = 0;

    while (i < len)
    {
      int currentByte = read();

      if (currentByte >= 0)
      {
        buffer[(off + i)] = (byte)currentByte;
        i++;
      }
      else {
        if (i == 0)
        	i = -1;

        break;
      }
    }

    return i;
  }
}
