// Stand-in for WMRouter's @RouterUri (no registry serves WMRouter). Marks an Activity as the page
// for one or more paths; the stand-in Router finds it at run time, so it is kept at runtime.
package com.sankuai.waimai.router.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface RouterUri {
    String[] path();
}
