/*
 * Evaluates events read from a Saxer into a typed result.
 */
package com.cms.xml.xhandler;

import com.cms.xml.saxstreamer.Saxer;

public interface XHandler<E> {
	E evaluate(Saxer p) ;
}
