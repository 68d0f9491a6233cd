package com.veltezo.nfbird.shiro.domain;

import com.veltezo.nfbird.security.CurrentUser;

/**
 * 员工记录（表 staff）
 */
public class Staff extends CurrentUser {
}
