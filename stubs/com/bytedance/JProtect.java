// Stand-in for the protection marker annotation com.bytedance.JProtect (outside library, served
// by no registry). Marker only: no elements, it changes nothing at run time.
package com.bytedance;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target(ElementType.METHOD)
public @interface JProtect {
}
