// Stand-in for Umeng's UMSocialService: the app only holds one.
package com.umeng.socialize.controller;

public interface UMSocialService {
}
