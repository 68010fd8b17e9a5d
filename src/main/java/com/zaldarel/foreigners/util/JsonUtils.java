/*
 * Wraps Gson for converting objects to and from JSON. It also walks a whole JSON tree, gathers
 * every object held in arrays under a given field name at any depth, and returns one field of the
 * object with the smallest integer in another field. findMinValueField parses the text, fills a
 * list through the recursive collectJsonObjects, then scans that list.
 */
package com.zaldarel.foreigners.util;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class JsonUtils {

  /**
   * 递归遍历所有 JsonElement，收集所有对象的 listName 数组下的 JsonObject
   */
  private static void collectJsonObjects(JsonElement element, String listName, List<JsonObject> result) {
    if (element == null || element.isJsonNull()) {
      return;
    }

    if (element.isJsonArray()) {
      JsonArray array = element.getAsJsonArray();
      for (JsonElement item : array) {
        collectJsonObjects(item, listName, result);
      }
    } else if (element.isJsonObject()) {
      JsonObject obj = element.getAsJsonObject();

      // 如果对象含有目标数组字段，收集其中的对象
      if (obj.has(listName)) {
        // Expects the field to hold a JSON array. The collected items are also visited again by
        // the key loop below, so matching arrays nested inside them are gathered too.
        JsonArray arrayInObj = obj.getAsJsonArray(listName);
        for (JsonElement item : arrayInObj) {
          if (item.isJsonObject()) {
            result.add(item.getAsJsonObject());
          }
        }
      }

      // 递归遍历对象的所有属性值
      for (String key : obj.keySet()) {
        collectJsonObjects(obj.get(key), listName, result);
      }
    }
  }

  /**
   * 查找 JSON 中某字段最小的一个对象，返回另一个字段的值
   */
  public static String findMinValueField(String json, String listName, String compareField, String targetField) {
    JsonElement element = JsonParser.parseString(json);
    List<JsonObject> allObjects = new ArrayList<>();

    // 收集所有目标数组中的对象
    collectJsonObjects(element, listName, allObjects);

    if (allObjects.isEmpty()) {
      return null; // 没找到
    }

    // Ties keep the earliest object in traversal order. For compare values 3, 1, 1 the first
    // object with 1 wins, because only a strictly smaller value replaces the current minimum.
    JsonObject minObj = allObjects.get(0);
    int minValue = minObj.get(compareField).getAsInt();

    for (JsonObject obj : allObjects) {
      int value = obj.get(compareField).getAsInt();
      if (value < minValue) {
        minObj = obj;
        minValue = value;
      }
    }

    return minObj.get(targetField).getAsString();
  }

  public static String toJson(Object object) {
    Gson gson = new Gson();
    // A null object becomes the JSON literal null.
    if (object == null) {
      return gson.toJson(JsonNull.INSTANCE);
    }
    return gson.toJson(object);
  }

  /**
   * The result is typed Object, so callers cast it; the Type overload below serves generic targets
   * such as lists.
   */
  public static <T> Object fromJson(String json, Class<T> t) {
    Gson gson = new Gson();
    return gson.fromJson(json, (Type) t);
  }

  public static Object fromJsonWithType(String json, Type t) {
    Gson gson = new Gson();
    return gson.fromJson(json, t);
  }
}
