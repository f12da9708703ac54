package com.google.android.material.carousel;

/**
 * The layout manager type that AbstractEncoder.createLayoutManager returns.
 */
public class a_2 {
}
