/*
 * Models four user slots, each with bit 1 << index, so a set of used slots fits in one int mask.
 */
package com.obrevo.solid.entity._enum;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public enum UserIndexEnum {
    UserIndex0(0, 1),
    UserIndex1(1, 1 << 1),
    UserIndex2(2, 1 << 2),
    UserIndex3(3, 1 << 3),
    ;
    private final int index;
    private final int indexValue;

    UserIndexEnum(int index, int indexValue) {
        this.index = index;
        this.indexValue = indexValue;
    }

    /**
     * 获取指定index的indexValue
     *
     * @param index
     * @return
     */
    public static Integer findUserIndexValue(int index) {
        UserIndexEnum result = null;
        for (UserIndexEnum item : UserIndexEnum.values()) {
            if (item.index == index) {
                result = item;
                break;
            }
        }
        // Index 2 gives 4; an index outside 0..3, such as 7, gives null.
        if (result != null) {
            return result.indexValue;
        }
        return null;
    }

    /***
     * 获取目前没有用到的index
     *
     * @param usedIndexValues
     * @return
     */
    public static final Integer genUserIndex(int usedIndexValues) {
        List<UserIndexEnum> list = Arrays.asList(UserIndexEnum.values());
        // Sorting by index makes the search pick the lowest free slot whatever the declaration
        // order.
        Collections.sort(list, (o1, o2) -> (o1.index - o2.index));
        for (UserIndexEnum item : list) {
            if ((item.indexValue & usedIndexValues) == 0) {
                return item.index;
            }
        }
        // Mask 3 has the bits for slots 0 and 1 set, so slot 2 is returned; mask 15 has all four
        // set and returns null, and bits above 3 are ignored.
        return null;
    }
}
