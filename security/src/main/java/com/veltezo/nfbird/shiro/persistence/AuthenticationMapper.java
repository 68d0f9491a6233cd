/*
 * Declares lookups of authentication records by id or by user id, and registration of a new record
 * with a passphrase and salt.
 */
package com.veltezo.nfbird.shiro.persistence;

import com.veltezo.nfbird.core.db.DbNfbird;
import com.veltezo.nfbird.shiro.domain.Authentication;

import org.apache.ibatis.annotations.Param;

public interface AuthenticationMapper extends DbNfbird {
	
	public Authentication getIdentityById(@Param("id")int id);

	public Authentication getIdentityByUserId(@Param("userId")String userId);

	public Integer registerIdentity(@Param("userId") String userId,
			@Param("passphrase")String passphrase, @Param("salt")String salt);
	
}
