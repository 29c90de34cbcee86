/*
 * Implemented by an application that can be an early access build. The schedule handlers refuse
 * to schedule while it answers true.
 */
package com.renritor.model;

/**
 * Early access program application
 */
public interface DBPApplicationEAP {

    boolean isEarlyAccessProgram();
}
