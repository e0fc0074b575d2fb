package com.alralix.statussaver.downloadstatus.savestatus.classes;

import androidx.core.content.FileProvider;

/**
 * Adds nothing; all behaviour is inherited from FileProvider.
 */
public class GenericFileProvider extends FileProvider {
}
