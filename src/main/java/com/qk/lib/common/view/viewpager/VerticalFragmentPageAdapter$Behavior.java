/*
 * Marker annotation with no members, retained only in source.
 */
package com.qk.lib.common.view.viewpager;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
@interface VerticalFragmentPageAdapter$Behavior {}
