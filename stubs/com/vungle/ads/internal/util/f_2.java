// Stand-in for Vungle's object input stream provider type.
package com.vungle.ads.internal.util;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;

public interface f_2 {

    ObjectInputStream provideObjectInputStream(InputStream inputStream) throws IOException;
}
