/*
 * Supplies a map of extra request parameters, merged last into the base parameters.
 */
package app.params.provider;

import java.util.HashMap;

/**
 * 通用参数提供方接口
 */
public interface ParamsProvider {

  HashMap<String, String> getParams();
}
