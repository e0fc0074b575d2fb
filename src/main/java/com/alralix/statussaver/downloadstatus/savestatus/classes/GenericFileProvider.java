package com.alralix.statussaver.downloadstatus.savestatus.classes;

import b.h.d.b_2;

/**
 * Adds nothing; all behaviour is inherited from b_2.
 */
public class GenericFileProvider extends b_2 {
}
