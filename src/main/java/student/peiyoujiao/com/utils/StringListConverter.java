package student.peiyoujiao.com.utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.greendao.converter.PropertyConverter;

/**
 * Stores a String list as one "|"-joined column value.
 */
public class StringListConverter implements PropertyConverter<List<String>, String> {
    @Override
    public String convertToDatabaseValue(List<String> objects) {
        return joinToString(objects);
    }

    @Override
    public List<String> convertToEntityProperty(String dbValue) {
        return splitToList(dbValue);
    }

    //将用|分割的字符串转换成list
    public List<String> splitToList(String source) {
        // String.split drops trailing empty strings, so "a|b|" gives [a, b]. An empty string, as an
        // empty list is stored, gives an empty list. Arrays.asList is fixed-size, so add or remove
        // throws.
        return source == null ? null : source.isEmpty() ? new ArrayList<String>() : Arrays.asList(source.split("\\|"));
    }

    //将list值转换成字符串
    public String joinToString(List<String> value) {
        if (value == null) {
            return null;
        }else {
            StringBuilder stringBuilder = new StringBuilder();
            for(String type : value){
                // A "|" follows every element: [a, b] gives "a|b|". An element containing "|"
                // comes back as several elements.
                stringBuilder.append(type).append("|");
            }
            return stringBuilder.toString();
        }
    }
}
