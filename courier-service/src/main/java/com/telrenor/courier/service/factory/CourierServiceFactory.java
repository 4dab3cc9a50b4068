/*
 * Builds a lookup from CourierVendor to the CourierService bean that handles it. The lookup is
 * built once, after Spring has injected every CourierService bean. Each bean's key is the value of
 * the @Qualifier on its class, parsed as a CourierVendor constant name. For example,
 * DtdcCourierService, annotated @Qualifier("DTDC"), is stored under CourierVendor.DTDC.
 */
package com.telrenor.courier.service.factory;

import com.telrenor.courier.client.dto.enums.CourierVendor;
import com.telrenor.courier.service.CourierService;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.PostConstruct;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.stereotype.Service;

@Service
public class CourierServiceFactory {

    @Autowired
    private List<CourierService> courierServices;

    private Map<CourierVendor, CourierService> courierVendorToServiceMap;

    @PostConstruct
    private void init() {
        courierVendorToServiceMap = new HashMap<>();
        courierServices.forEach(courierService -> {
            // Every CourierService implementation class needs a @Qualifier whose value exactly
            // matches a CourierVendor constant. Otherwise the null annotation or valueOf fails
            // here and bean initialization aborts.
            Qualifier qualifier = courierService.getClass().getAnnotation(Qualifier.class);
            // If two beans share a qualifier value, the one iterated later replaces the earlier
            // one.
            courierVendorToServiceMap.put(CourierVendor.valueOf(qualifier.value()), courierService);
        });
    }

    public CourierService getCourierService(CourierVendor courierVendor) {
        // Returns null for a vendor that has no registered bean.
        return courierVendorToServiceMap.get(courierVendor);
    }
}
