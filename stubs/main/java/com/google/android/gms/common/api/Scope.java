// Stand-in for Play services' Scope: the Play Games sign-in service is not rebuilt here.
package com.google.android.gms.common.api;

public final class Scope {
}
