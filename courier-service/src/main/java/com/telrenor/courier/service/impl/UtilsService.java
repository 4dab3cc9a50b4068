/*
 * Converts frequency text such as "1h 30m" into a whole number of seconds, using a unit table
 * filled once by init after the bean is created.
 */
package com.telrenor.courier.service.impl;

import com.telrenor.courier.common.enums.ResponseDtoCodeEnum;
import com.telrenor.courier.common.exception.CourierTrackingException;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import javax.annotation.PostConstruct;

import org.springframework.stereotype.Service;

@Service
public class UtilsService {
    private List<Character> units;
    private Map<Character, Integer> unitToValueMap;

    @PostConstruct
    private void init() {
        // Lower and upper case mean the same unit: M is minutes like m, not months.
        units = Arrays.asList('m', 'M', 'h', 'H', 'd', 'D');
        unitToValueMap = new HashMap<>();
        unitToValueMap.put('m', 60);
        unitToValueMap.put('M', 60);
        unitToValueMap.put('h', 60*60);
        unitToValueMap.put('H', 60*60);
        unitToValueMap.put('d', 60*60*24);
        unitToValueMap.put('D', 60*60*24);
    }

    /**
     * Whitespace splits the text into tokens, and each token's seconds are added. One bad token
     * rejects the whole string. "2d 3h" gives 172800 + 10800 = 183600, and blank text leaves one
     * empty token, which is rejected.
     */
    public Integer getFrequencyInSeconds(String frequency) throws CourierTrackingException {
        String[] tokens = frequency.trim().split("\\s+");
        Integer frequencyInSeconds = 0;
        for (String token : tokens) {
            Optional<Integer> secondsOptional = parseUnit(token);
            if (secondsOptional.isPresent()) {
                frequencyInSeconds += secondsOptional.get();
            } else {
                throw new CourierTrackingException(ResponseDtoCodeEnum.INVALID_ARGUMENT_ERROR,"Invalid frequency format");
            }
        }
        return frequencyInSeconds;
    }

    private Optional<Integer> parseUnit(String token) {
        // A token needs a number before its last character, and that character must be a unit. A
        // bare "h" or "10s" yields empty.
        if (token.length() > 1 && units.contains(token.charAt(token.length() - 1))) {
            try {
                int noOfUnits = Integer.parseInt(token.substring(0, token.length()-1));
                return Optional.of(noOfUnits * unitToValueMap.get(token.charAt(token.length() - 1)));
            } catch (NumberFormatException e) {
                return Optional.empty();
            }
        } else {
            return Optional.empty();
        }
    }
}
