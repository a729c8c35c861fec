/*
 * Checked exception with no fields, message or behaviour of its own.
 */
package com.cms.xml.saxstreamer;

public class EndOfDataException extends Exception {}
