/*
 * A FileProvider subclass that adds no behaviour of its own.
 */
package com.ok.ugc;

import androidx.core.content.FileProvider;

public class UgcFileProvider extends FileProvider {

}
