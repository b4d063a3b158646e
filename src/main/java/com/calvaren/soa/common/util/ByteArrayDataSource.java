package com.calvaren.soa.common.util;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.activation.DataSource;

/**
 * This class accepts byte[], Strings, and InputStreams, and provides
 * the data in the form of an InputStream.
 */

public class ByteArrayDataSource implements DataSource
{
  private InputStream inputStream;
  private String contentType;
  private String name;
  private byte data[];
  /**
   * Stays false until setData runs. The InputStream constructor leaves it false, so the first
   * getInputStream drains the stream.
   */
  private boolean dataLoaded = false;


  public ByteArrayDataSource(InputStream inputStream, String contentType,
                             String name)
  {

    setContentType(contentType);
    setName(name);
    setInputStream(inputStream);

  }


  public ByteArrayDataSource(byte data[], String contentType, String name)
  {
    setContentType(contentType);
    setName(name);
    setData(data);

  }


  public ByteArrayDataSource(String data, String contentType, String name)
  {
    setContentType(contentType);
    setName(name);
    // getBytes() uses the platform default charset.
    setData(data.getBytes());
  }


  public void setContentType(String contentType)
  {
    this.contentType = contentType;
  }


  public String getContentType()
  {
    return contentType;
  }


  public void setData(byte data[])
  {
    this.data = data;
    this.dataLoaded = true;
  }


  public void setInputStream(InputStream inputStream)
  {
    this.inputStream = inputStream;
  }


  public InputStream getInputStream() throws IOException
  {
    if (!this.dataLoaded)
    {
      loadData();
    }

    // A fresh stream over the same bytes on each call, so the data can be read repeatedly.
    return new ByteArrayInputStream(data);
  }


  public void setName(String name)
  {
    this.name = name;
  }


  public String getName()
  {
    return this.name;

  }


  public OutputStream getOutputStream() throws IOException
  {
    throw new UnsupportedOperationException(
      "This is a read-only DataSource");
  }


  void loadData() throws IOException
  {
    int available = 0;

    // Each pass appends what was read to data. For example, 10 bytes and then 5 bytes give a
    // 15-byte array, copied anew each time. A stream that reports nothing available may still
    // deliver, so each pass asks for at least 8192 bytes and only the end of the stream stops it.
    while ((available = Math.max(inputStream.available(), 8192)) > 0)
    {
      byte[] newdata = new byte[available];
      int count = inputStream.read(newdata, 0, available);
      if (count <= 0)
      {
        break;
      }
      if (data == null)
      {
        data = new byte[count];
        System.arraycopy(newdata, 0, data, 0, count);
      }
      else
      {
        byte[] olddata = data;

        this.data = new byte[olddata.length + count];
        System.arraycopy(olddata, 0, this.data, 0, olddata.length);
        System.arraycopy(newdata, 0, this.data, olddata.length,
          count);
      }
    }

    // A stream that gives nothing yields an empty array rather than null, so ByteArrayInputStream
    // always gets a buffer.
    if (this.data == null)
    {
      this.data = new byte[0];
    }
    setData(this.data);
  }
}
