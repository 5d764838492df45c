/*
 * Wraps a Retrofit call and turns its raw response body into a callback result. With a
 * ResponseCallback, call() sends the response through dealResponseData, which reads the body, may
 * refresh the token and retry once on HTTP 403, and otherwise passes the parsed JSON to dealOK.
 * dealOK picks the whole JSON, the custom field, a list or a Gson-built object, based on the
 * callback's generic type argument and responseType. A Callback<ResponseBody> gets Retrofit's
 * results directly.
 */
package com.quaralia.core.net;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import app.component.manager.ComponentManager;
import app.net.HttpService;
import app.core.network.callback.ResponseCallback;
import app.common.AppContext;
import app.common2.JsonUtils;
import app.common2.StringUtils;
import app.logging.Logger;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 网络请求封装类。此类非线程安全。
 * <p>
 * 使用示例    <br>
 * new SimpleRequest(call, new ResponseCallback&lt;Bean&gt;() {     <br>
 * public void onResponse(Bean data) {}  <br>
 * public void onFailure(int code, String text, JsonObject error) {}  <br>
 * }).call();// call()方法表示发起本次请求。  <br>
 * <p>
 * 若需要设置Token失效不是自动刷新，可使用如下方法  <br>
 * .setAutoRefreshToken(false)  <br>
 * <p>
 * 若需要设置接口返回类型，可使用如下方法  <br>
 * .setResponseType(SimpleRequest.RESPONSE_CUSTOM); //直接返回custom字段的JsonObject类型。 <br>
 * .setResponseType(SimpleRequest.RESPONSE_ORIGINAL);//直接返回服务器的原始数据 <br>
 * <p>
 * 当使用回调方式返回List&lt;BaseBean&gt;的结果，需要明确强制将数组结构转换为何种具体的类型 。<b>若返回类型为类本身，则不必调用此方法。</b><br>
 * .setListType(Type)<br>
 */
@SuppressWarnings("unchecked")
public class SimpleRequest {
	/**
	 * Shared by all instances; it only gates the debug message written when a used call is sent
	 * again.
	 */
	public static boolean NEED_LOG;

	/**
	 * 回调泛型不是实体类时，直接返回服务器的原始JsonObject。
	 */
	public static final int RESPONSE_ORIGINAL = 0;
	/**
	 * 默认回调方式。回调泛型不是实体类时，直接返回custom字段。服务器返回格式类似如下<br>
	 * {"status":{"code":200,"text":"..."}，
	 * "custom":{...}}
	 */
	public static final int RESPONSE_CUSTOM = 1;

	/**
	 * 返回数据回调类型。默认为RESPONSE_CUSTOM。
	 */
	public int responseType = 1;
	/**
	 * When true, an HTTP 403 goes to dealTokenExpire instead of being reported as a failure.
	 */
	public boolean isAutoRefreshToken = true;
	/**
	 * 定义list的类型
	 */
	public Type listModelType = null;

	public ResponseCallback simpleCallBack;
	public Call<ResponseBody> call;
	/**
	 * 旧的网络回调接口
	 */
	public Callback<ResponseBody> okHttpCallback;

	public SimpleRequest setResponseType(int responseType) {
		this.responseType = responseType;
		return this;
	}

	public SimpleRequest setAutoRefreshToken(boolean autoRefreshToken) {
		isAutoRefreshToken = autoRefreshToken;
		return this;
	}

	public SimpleRequest setListType(Type listModelType) {
		this.listModelType = listModelType;
		return this;
	}

	@Deprecated
	public SimpleRequest(Context context, Call<ResponseBody> call, ResponseCallback simpleCallBack) {
		this.call = call;
		this.simpleCallBack = simpleCallBack;
	}

	@Deprecated
	public SimpleRequest(Context context, Call<ResponseBody> call, Callback<ResponseBody> okHttpCallback) {
		this.call = call;
		this.okHttpCallback = okHttpCallback;
	}

	@Deprecated
	public SimpleRequest(Context context, Call<ResponseBody> call) {
		this.call = call;
	}

	public SimpleRequest(Call<ResponseBody> call, ResponseCallback simpleCallBack) {
		this.call = call;
		this.simpleCallBack = simpleCallBack;
	}

	public SimpleRequest(Call<ResponseBody> call, Callback<ResponseBody> okHttpCallback) {
		this.call = call;
		this.okHttpCallback = okHttpCallback;
	}

	public SimpleRequest(Call<ResponseBody> call) {
		this.call = call;
	}

	/**
	 * True only when the request carried a non-empty Authorization header equal to the current
	 * bearer header, meaning the 403 came from the token still in use.
	 */
	private boolean checkToken(Response<ResponseBody> response) {
		boolean checkResult = false;
		String reqToken = response.raw().request().header("Authorization");
		if (!TextUtils.isEmpty(reqToken) && TextUtils.equals(HttpService.bearerAuthHeader(), reqToken)) {
			checkResult = true;
		}
		return checkResult;
	}

	private void dealTokenExpire(Response<ResponseBody> response) {
		if (checkToken(response)) {
			//访问sso组件刷新token
			Map<String, String> params = new HashMap<>();
			params.put("method", "refreshToken");
			params.put("isforce", "1");
			ComponentManager.getInstance().callActionByName(AppContext.getApplication(), "sso.provider.serverOperation", params, new ResponseCallback<JsonObject>() {
				@Override
				public void onResponse(JsonObject data) {
					// A Retrofit call can execute only once, so the retry sends a clone.
					call = call.clone();
					//重新请求时不再自动刷新token
					isAutoRefreshToken = false;
					call();
				}

				@Override
				public void onFailure(int code, String text, JsonObject error) {
					//鉴权错误时不返回错误文本
					if (code == 403 || code == 401) {
						text = null;
					}
					simpleCallBack.onFailure(code, text, error);
				}
			});
		} else {
			// When the rejected token is no longer the current one, no refresh is attempted and
			// the caller gets 403 with no text.
			simpleCallBack.onFailure(403, null, null);
		}
	}


	private void dealResponseData(Response<ResponseBody> response) {
		if (simpleCallBack == null) {
			return;
		}

		int code = response.code();
		String source = null;

		// Error responses carry their content in the error body instead. The stream is read and
		// closed before any branch, including the 403 path.
		ResponseBody responseBody = response.body();
		if (responseBody == null) {
			responseBody = response.errorBody();
		}
		if (responseBody != null) {
			try {
				source = responseBody.string();
				responseBody.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		//403 代表Token失效，先刷新token
		if (isAutoRefreshToken && code == 403) {
			dealTokenExpire(response);
			return;
		}

		if (TextUtils.isEmpty(source)) {
			simpleCallBack.onFailure(code, null, null);
		} else {
			JsonObject j;
			try {
				// Text that is not a JSON object becomes an empty object. In default mode, a 200
				// response then fails inside dealOK and is reported as a parse error.
				j = new JsonParser().parse(source).getAsJsonObject();
			} catch (Exception e) {
				e.printStackTrace();
				j = new JsonObject();
			}
			if (200 == code) {
				try {
					// Any exception from dealOK, such as a missing status object or a class that
					// cannot be loaded, becomes a 200 failure with a fixed message.
					dealOK(j);
				} catch (Exception e) {
					e.printStackTrace();
					simpleCallBack.onFailure(200, "服务器响应数据格式错误或者数据解析失败", j);
				}
			} else {
				//封装返回错误文本
				String text = JsonUtils.getErrorMessage(j);
				simpleCallBack.onFailure(code, text, j);
			}
		}
	}


	private void dealOK(JsonObject j) throws Exception {
		// For example, an anonymous ResponseCallback for a bean class gets custom parsed into that
		// class. ResponseCallback<JsonObject> gets the whole body under RESPONSE_ORIGINAL but the
		// custom element under RESPONSE_CUSTOM. ResponseCallback<List<Bean>> gets a list.
		Type type = getGenericity();
		String className = getClassNameFromType(type);
		boolean isParseCustom = isParseCustom(className);

		// Any responseType other than RESPONSE_CUSTOM behaves like RESPONSE_ORIGINAL here.
		if (!isParseCustom && responseType != RESPONSE_CUSTOM) {
			//JsonObject,JsonElement
			simpleCallBack.onResponse(j);
		} else {
			JsonObject status = j.get("status").getAsJsonObject();
			int transitCode = status.get("code").getAsInt();
			String text = "";
			if (status.has("text") && status.get("text") != null) {
				text = status.get("text").getAsString();
			}

			//状态码为1或200时视为成功
			if (transitCode != 1 && transitCode != 200) {
				// A business failure is reported with the HTTP code 200 and the status text, not
				// with the status code itself.
				simpleCallBack.onFailure(200, text, j);
			} else {
				JsonElement custom = j.get("custom");
				if (!isParseCustom && responseType == RESPONSE_CUSTOM) {
					simpleCallBack.onResponse(custom);
				} else if (className.startsWith(List.class.getName())) {
					//列表数据做特殊处理
					String genericsName = null;
					if (className.contains("<") && className.contains(">")) {
						genericsName = StringUtils.substringBetween(className, "<", ">");
					}
					JsonArray infolist = null;
					// Sources are tried in order: custom itself as an array, then its infolist
					// field, then an array-valued field in key-set order. If none is found, the
					// result is an empty list.
					if (custom.isJsonArray()) {
						infolist = custom.getAsJsonArray();
					} else if (custom.getAsJsonObject().has("infolist")) {
						infolist = custom.getAsJsonObject().get("infolist").getAsJsonArray();
					} else if (custom.isJsonObject()) {
						//取custom下第一个数组字段作为列表数据
						JsonObject customObject = custom.getAsJsonObject();
						Set<String> keySet = customObject.keySet();
						String[] array = new String[keySet.size()];
						keySet.toArray(array);
						for (String key : array) {
							if (customObject.get(key).isJsonArray()) {
								infolist = customObject.get(key).getAsJsonArray();
								break;
							}
						}

					}
					if (infolist == null) {
						infolist = new JsonArray();
					}
					List list;
					// A raw List callback prints with no angle brackets, so its element type must
					// come from setListType, or an exception is thrown.
					if (TextUtils.isEmpty(genericsName)) {
						//泛型无法解析时使用setListType()指定的类型
						if (listModelType == null) {
							throw new Exception("未定义实体类。请先调用setListType(), 或者设置泛型，例如List<Bean>。");
						}
						list = new Gson().fromJson(infolist, listModelType);
					} else {
						//标准list结构
						list = JsonUtils.toList(infolist, Class.forName(genericsName));
					}
					simpleCallBack.onResponse(list);
				} else {
					if (!TextUtils.isEmpty(className)) {
						Gson gson = new Gson();
						simpleCallBack.onResponse(gson.fromJson(custom, Class.forName(className)));
					} else {
						//都不支持解析，则忽略属性直接返回服务端json
						simpleCallBack.onResponse(j);
					}
				}
			}
		}
	}

	private boolean isParseCustom(String className) {
		return !TextUtils.isEmpty(className) && !TextUtils.equals(className, JsonElement.class.getName()) && !TextUtils.equals(className, JsonObject.class.getName()) && !TextUtils.equals(className, JsonArray.class.getName());
	}

	/**
	 * 获取回调泛型
	 */
	private Type getGenericity() {
		Type type = null;
		// Only the first interface declared directly on the callback's class is read; for an
		// anonymous new ResponseCallback<T>() {}, that is ResponseCallback<T>. A class without
		// such a parameterized interface yields null and so an empty class name.
		Type[] types = simpleCallBack.getClass().getGenericInterfaces();
		if (types != null && types.length != 0) {
			Type t = types[0];
			if (t instanceof ParameterizedType) {
				ParameterizedType parameterizedType = (ParameterizedType) t;
				Type[] arguments = parameterizedType.getActualTypeArguments();
				if (arguments != null && arguments.length != 0) {
					type = arguments[0];
				}
			}
		}
		return type;
	}

	private String getClassNameFromType(Type type) {
		String className = "";
		if (type != null) {
			//Type.toString()形如"class xxx"或"interface xxx"时，取空格后的类名
			className = type.toString();
			if (className.contains(" ")) {
				// A plain class prints as class a.b.C and becomes a.b.C. A parameterized type such
				// as java.util.List<a.b.C> prints without a space and is kept whole.
				className = className.split(" ")[1];
			}
		}
		return className;
	}


	private void enqueueSimpleCallback() {
		call.enqueue(new Callback<ResponseBody>() {
			@Override
			public void onFailure(Call<ResponseBody> call, Throwable t) {
				// Transport failures report code 0, and nothing is reported for a cancelled call.
				if (!call.isCanceled() && SimpleRequest.this.simpleCallBack != null) {
					SimpleRequest.this.simpleCallBack.onFailure(0, null, null);
				}
			}

			@Override
			public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
				SimpleRequest.this.dealResponseData(response);
			}
		});
	}

	/**
	 * 执行请求
	 */
	public void call() {
		if (call != null) {
			// An already executed call is not sent again and no callback fires; only a debug line
			// is logged, when NEED_LOG is set.
			if (call.isExecuted()) {
				if (NEED_LOG) {
					Logger.logDebug(() -> "该接口实例已请求过，请新建实例或者调用call.clone()进行复制请求。");
				}
			} else {
				// The raw Callback, when present, receives Retrofit's results without any parsing.
				if (okHttpCallback != null) {
					call.enqueue(okHttpCallback);
				} else {
					enqueueSimpleCallback();
				}
			}
		} else {
			// A null call is reported as code -1 to a ResponseCallback, or as onFailure with null
			// arguments to a raw Callback.
			if (simpleCallBack != null) {
				simpleCallBack.onFailure(-1, "非法的请求地址或参数", null);
			} else if (okHttpCallback != null) {
				okHttpCallback.onFailure(null, null);
			}
		}
	}

}
