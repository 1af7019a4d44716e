package com.meltetia.yingxiongmm;

public final class BuildConfig {
	public static final boolean DEBUG = false;
}
