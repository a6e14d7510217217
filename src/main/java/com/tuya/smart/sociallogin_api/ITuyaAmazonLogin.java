package com.tuya.smart.sociallogin_api;

// amazon login
public interface ITuyaAmazonLogin {
}
