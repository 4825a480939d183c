package com.solviro.reader.activity.common;

/**
 * Uses BaseWebFragment unchanged under its own class name, which WebActivity uses as the tag.
 */
public class WebFragment extends BaseWebFragment {
}
