/*
 * Concatenates one string from each input array, in argument order, over every combination. For
 * example, {"a","b"} and {"1","2"} give a1, a2, b1, b2. With no arrays the result is an empty
 * list, and an empty array anywhere yields an empty result.
 */
package com.sydato.android;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class StringPermuter {
    public static List<String> permute(String [] ...strings) {
        List<String> permutedStrings = null;

        for (String []s : strings) {
            if (permutedStrings == null) {
                permutedStrings = new ArrayList<String>();
                Collections.addAll(permutedStrings, s);
            } else {

                permutedStrings = permute(permutedStrings, s);
            }
        }

        if (permutedStrings == null) {
            // This shared empty list cannot be modified, unlike the ArrayList returned in every
            // other case.
            permutedStrings = Collections.EMPTY_LIST;
        }

        return permutedStrings;
    }

    private static List<String> permute(List<String> strings, String[] s) {
        // Presized to the exact output count: a list of 2 times an array of 3 gives 6.
        List<String> permuted = new ArrayList<String>(strings.size() * s.length);

        for (String a : strings) {
            for (String b : s) {
                permuted.add(a + b);
            }
        }

        return permuted;
    }
}
