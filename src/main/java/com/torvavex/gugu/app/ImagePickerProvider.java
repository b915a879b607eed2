/*
 * Adds nothing to FileProvider, but can be declared as its own provider.
 */
package com.torvavex.gugu.app;

import android.support.v4.content.FileProvider;

public class ImagePickerProvider extends FileProvider {
}
