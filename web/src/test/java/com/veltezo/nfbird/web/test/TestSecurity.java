package com.veltezo.nfbird.web.test;

import com.veltezo.nfbird.security.impl.realm.UidRealm;
import com.veltezo.nfbird.security.impl.token.UidToken;

import java.util.Arrays;

import org.apache.shiro.SecurityUtils;
import org.apache.shiro.config.Ini;
import org.apache.shiro.mgt.DefaultSecurityManager;
import org.apache.shiro.realm.Realm;
import org.apache.shiro.realm.text.IniRealm;
import org.apache.shiro.subject.Subject;
import org.apache.shiro.util.ThreadContext;

/**
 * Shiro for the tests: UidRealm logs any uid in; the ini realm gives uid 7 (password pw) role admin
 * with permission doc:read.
 */
public class TestSecurity {

	public static Realm[] realms() {
		Ini ini = new Ini();
		// uid 7 exists in both realms; only the ini realm gives it a role and permission.
		ini.load("[users]\n7 = pw, admin\n[roles]\nadmin = doc:read\n");
		return new Realm[] { new UidRealm(), new IniRealm(ini) };
	}

	/** Binds a subject to this thread: logged in as uid, or anonymous when uid is null. */
	public static Subject bind(String uid) {
		// A new manager on every bind, so no session or login carries over. It is set
		// process-wide, not per thread.
		SecurityUtils.setSecurityManager(new DefaultSecurityManager(Arrays.asList(realms())));
		Subject subject = new Subject.Builder().buildSubject();
		if (uid != null) {
			subject.login(new UidToken(uid));
		}
		// SecurityUtils.getSubject() on this thread now returns this subject.
		ThreadContext.bind(subject);
		return subject;
	}

	public static void unbind() {
		// This clears every resource bound to the thread, not only the subject.
		ThreadContext.remove();
	}
}
