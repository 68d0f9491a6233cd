package com.veltezo.nfbird.core;

import org.springframework.jdbc.datasource.DriverManagerDataSource;

/**
 * Test settings from system properties (see the README), with the defaults of the services script.
 */
public class Env {

	public static String memcached() {
		return System.getProperty("nfbird.memcached.address", "127.0.0.1:11211");
	}

	/** @param db "mariadb" or "postgres" */
	public static DriverManagerDataSource dataSource(String db) {
		// Any value other than "mariadb" builds a PostgreSQL URL. With no properties set,
		// "postgres" uses port 5432 and database nfbird.
		boolean maria = "mariadb".equals(db);
		String url = (maria ? "jdbc:mysql://" : "jdbc:postgresql://") + prop(db, "host", "127.0.0.1") + ":"
				+ prop(db, "port", maria ? "3306" : "5432") + "/" + prop(db, "database", "nfbird")
				+ (maria ? "?useSSL=false" : "");
		return new DriverManagerDataSource(url, prop(db, "user", "nfbird"), prop(db, "password", "nfbird"));
	}

	private static String prop(String db, String key, String def) {
		// Property names take the form nfbird.<db>.<key>, for example nfbird.mariadb.port.
		return System.getProperty("nfbird." + db + "." + key, def);
	}
}
