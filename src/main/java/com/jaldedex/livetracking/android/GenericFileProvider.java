/*
 * An empty subclass of androidx FileProvider; all behaviour comes from FileProvider.
 */
package com.jaldedex.livetracking.android;

import androidx.core.content.FileProvider;

public class GenericFileProvider extends FileProvider {
}
