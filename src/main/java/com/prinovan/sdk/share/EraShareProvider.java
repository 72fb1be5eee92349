/*
 * Empty FileProvider subclass; all Uri-serving behaviour comes from androidx FileProvider.
 */
package com.prinovan.sdk.share;

import androidx.core.content.FileProvider;

public class EraShareProvider extends FileProvider {
}
