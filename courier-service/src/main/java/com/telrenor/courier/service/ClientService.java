/*
 * Contract for deciding whether the caller of the current request is authorized.
 */
package com.telrenor.courier.service;

public interface ClientService {

    boolean isAuthorized();
}
