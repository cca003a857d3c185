/*
 * Keeps one ParamsProvider in a static field; HttpManager checks it for null before merging its
 * params over the base parameters.
 */
package app.params.holder;

import app.params.provider.ParamsProvider;

/**
 * 通用参数提供方的持有者
 */
public class ParamsProviderHolder {

  public static ParamsProvider paramsProvider;

  public static ParamsProvider getParamsProvider() {
    return paramsProvider;
  }

  public static void setParamsProvider(ParamsProvider paramsProvider) {
    ParamsProviderHolder.paramsProvider = paramsProvider;
  }
}
