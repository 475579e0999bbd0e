/*
 * Deserializes objects, resolving each class name first through the given class loader without
 * initializing the class, and falling back to the default ObjectInputStream lookup when that
 * loader cannot find it.
 */
package com.drabenia.android.nateon.tcloud;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;

final class ClassLoaderObjectInputStream extends ObjectInputStream
{
  private final ClassLoader loader;

  private ClassLoaderObjectInputStream(InputStream is, ClassLoader classLoader) throws IOException
  {
    super(is);
    this.loader = classLoader;
  }

  public final Class resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException
  {
    Class c;
    try
    {
      c = Class.forName(desc.getName(), false, loader);
    }
    catch (ClassNotFoundException e)
    {
      c = null;
    }
    if (c == null)
      return super.resolveClass(desc);

    return c;
  }
}
