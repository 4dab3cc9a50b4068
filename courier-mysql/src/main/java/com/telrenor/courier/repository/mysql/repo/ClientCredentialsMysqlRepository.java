/*
 * Spring Data derives a lookup on client_source from the method name. The result is cached under
 * CLIENT_CRED_CACHE, keyed by the argument, so repeat calls with the same source skip the database
 * and may return a stale entry after the row changes.
 */
package com.telrenor.courier.repository.mysql.repo;

import com.telrenor.courier.common.constants.CacheConstants;
import com.telrenor.courier.repository.mysql.entity.ClientCredentials;

import org.springframework.cache.annotation.Cacheable;
import org.springframework.data.repository.CrudRepository;
import org.springframework.stereotype.Repository;

@Repository
public interface ClientCredentialsMysqlRepository extends CrudRepository<ClientCredentials, String> {

  @Cacheable(cacheNames = CacheConstants.CLIENT_CRED_CACHE)
  ClientCredentials findByClientSource(final String clientSource);
}
