/*
 * Wraps an output stream and either encodes written bytes to Base64 or decodes written Base64
 * digits; option bit 0x1 set means encode. Bytes collect in a small buffer and go to the wrapped
 * stream as whole blocks: three source bytes become four characters, and four digits become the
 * bytes decodeBlock reports. While suspended, bytes pass straight through. Suspending first
 * flushes a partial block, and close does the same before closing the wrapped stream.
 */
package com.drabenia.android.nateon.tcloud;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public final class Base64EncoderStream extends FilterOutputStream
{
  private boolean breakLines;
  private int lineLength;
  private boolean encode;
  private int bufferSize;
  private int bufferPosition;
  private byte[] buffer;
  /**
   * Four-byte scratch array reused for every encoded or decoded block.
   */
  private byte[] outputBuffer;
  private boolean suspended;
  private int options;
  private byte[] decodabet;

  private Base64EncoderStream(OutputStream out)
  {
    this(out, 1);
  }

  public Base64EncoderStream(OutputStream out, int options)
  {
    super(out);
    this.breakLines = ((options & 0x8) != 0);
    this.encode = ((options & 0x1) != 0);
    this.bufferSize = (this.encode ? 3 : 4);
    this.buffer = new byte[this.bufferSize];
    this.bufferPosition = 0;
    this.lineLength = 0;
    this.suspended = false;
    this.outputBuffer = new byte[4];
    this.options = options;
    this.decodabet = Base64Util.getDecodeTable(options);
  }

  /**
   * Writes a pending partial block. When encoding, the leftover one or two bytes are encoded; when
   * decoding, leftover digits are reported as bad padding. Example: encoding five bytes leaves two
   * buffered after the first block, and they are written here. This path does not add to
   * lineLength.
   */
  private void flushBuffer()
    throws IOException
  {
    if (this.bufferPosition > 0)
    {
      if (!this.encode)
        throw new IOException("Base64 input not properly padded.");

      this.out.write(Base64Util.encodeBlock(this.outputBuffer, this.buffer, this.bufferPosition, this.options));

      this.bufferPosition = 0;
    }
  }

  private void suspendEncoding()
    throws IOException
  {
    flushBuffer();

    this.suspended = true;
  }

  private void resumeEncoding()
  {
    this.suspended = false;
  }

  public final void close()
    throws IOException
  {
    flushBuffer();

    super.close();

    // The stream is not usable after close, since buffer and out are cleared.
    this.buffer = null;
    this.out = null;
  }

  public final void write(int theByte)
    throws IOException
  {
    if (this.suspended)
    {
      this.out.write(theByte);
    }
    else if (this.encode)
    {
      this.buffer[(this.bufferPosition++)] = (byte)theByte;

      if (this.bufferPosition >= this.bufferSize)
      {
        this.out.write(Base64Util.encodeBlock(this.outputBuffer, this.buffer, this.bufferSize, this.options));

        // Each full block adds four characters, so with line breaks on a newline follows every
        // 19th block, when the count reaches 76.
        this.lineLength += 4;

        if ((this.breakLines) && (this.lineLength >= 76))
        {
          this.out.write(10);
          this.lineLength = 0;
        }

        this.bufferPosition = 0;
      }
    }
    else if (this.decodabet[(theByte & 0x7F)] > -5)
    {
      this.buffer[(this.bufferPosition++)] = (byte)theByte;

      if (this.bufferPosition >= this.bufferSize)
      {
        // decodeBlock returns how many bytes it wrote into outputBuffer, and only that many are
        // passed on.
        int i = Base64Util.decodeBlock(this.buffer, this.outputBuffer, this.options);
        this.out.write(this.outputBuffer, 0, i);

        this.bufferPosition = 0;
      }
    }
    else if (this.decodabet[(theByte & 0x7F)] != -5)
    {
      throw new IOException("Invalid character in Base64 data.");
    }
  }

  /**
   * Unless suspended, each byte goes through write(int), so buffering, validation and line breaks
   * apply byte by byte.
   */
  public final void write(byte[] theBytes, int off, int len)
    throws IOException
  {
    if (this.suspended)
    {
      this.out.write(theBytes, off, len);
    }
    else
      for (int i = 0; i < len; i++)
        write(theBytes[(off + i)]);
  }
}
