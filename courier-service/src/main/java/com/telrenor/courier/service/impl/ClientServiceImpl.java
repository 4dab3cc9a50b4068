/*
 * Authenticates the caller of the current HTTP request using two headers, a client source and a
 * client password. It looks up the stored credentials for that source in MySQL and compares the
 * passwords. A missing header, an unknown source, or a missing stored password all yield false.
 */
package com.telrenor.courier.service.impl;

import com.telrenor.courier.common.constants.CommonConstants;
import com.telrenor.courier.repository.mysql.entity.ClientCredentials;
import com.telrenor.courier.repository.mysql.repo.ClientCredentialsMysqlRepository;
import com.telrenor.courier.service.ClientService;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;

@Service
public class ClientServiceImpl implements ClientService {

    @Autowired
    private ClientCredentialsMysqlRepository clientCredentialsMysqlRepository;

    @Override
    public boolean isAuthorized()
    {
        // RequestContextHolder throws IllegalStateException when no request is bound to the
        // thread, so this only works on a request-handling thread.
        HttpServletRequest request = ((ServletRequestAttributes) RequestContextHolder.currentRequestAttributes()).getRequest();
        String clientSource = request.getHeader(CommonConstants.CLIENT_SOURCE);
        String clientPassword = request.getHeader(CommonConstants.CLIENT_PASSWORD);

        // StringUtils.isEmpty treats both a null (absent) header and an empty one as missing, so
        // no database lookup happens in either case.
        if (!StringUtils.isEmpty(clientSource) && !StringUtils.isEmpty(clientPassword)){
            ClientCredentials clientCredentials = clientCredentialsMysqlRepository.findByClientSource(clientSource);
            if (clientCredentials == null){
                return false;
            }

            String storedPassword = clientCredentials.getClientPassword();
            if (storedPassword == null){
                return false;
            }

            // Both sides are encoded as UTF-8 so equal strings give equal bytes.
            // MessageDigest.isEqual compares the whole arrays rather than stopping at the first
            // differing byte, as String.equals does.
            return MessageDigest.isEqual(clientPassword.getBytes(StandardCharsets.UTF_8),
                    storedPassword.getBytes(StandardCharsets.UTF_8));
        }

        return false;
    }
}
