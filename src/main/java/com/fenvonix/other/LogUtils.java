/*
 * Static wrappers over android.util.Log. The single-argument overloads use the calling class's
 * full name as the tag, found by inspecting the stack. The print variants append an "at
 * Class.method(File:line)" locator, and printCallHierarchy appends every frame above the caller.
 * The String overloads pass tag and message straight through.
 */
package com.fenvonix.other;

import android.util.Log;

/*
 * 类别：LogUtils
 * 描述：封装之后Log类
 * 功能：增加了TAG (即第一个参数，默认为调用者的类名)
 * 同时增加了调用这方法和行数信息
 **/
public final class LogUtils {
	

	private LogUtils() {
		// Throwing here stops even reflective instantiation, so only the static methods are
		// usable.
		throw new Error("Do not need instantiate!");
	}
	
	public static final int DEBUG_LEVEL = 0;
	
	public static final boolean DEBUG_SYSOUT = false;
	
	
	// VERBOSE
	public static void v(Object msg){
			String fullClassName = getClassName();
			// A null message is replaced with a fixed text so that toString cannot throw.
			msg = (msg != null) ? msg : "obj == null";
			Log.v(fullClassName, msg.toString());
	}
	
	// DEBUG
	public static void d(Object msg){
			String fullClassName = getClassName();
			msg = (msg != null) ? msg : "obj == null";
			Log.d(fullClassName, msg.toString());
	}
	
	// INFO
	public static void i(Object msg){
			String fullClassName = getClassName();
			msg = (msg != null) ? msg : "obj == null";
			Log.i(fullClassName, msg.toString());
	}
	
	// WARN
	public static void w(Object msg){
			String fullClassName = getClassName();
			msg = (msg != null) ? msg : "obj == null";
			Log.w(fullClassName, msg.toString());
	}
	
	// ERROR
	public static void e(Object msg){
			String fullClassName = getClassName();
			msg = (msg != null) ? msg : "obj == null";
			Log.e(fullClassName, msg.toString());
	}
	
	// ASSERT
	public static void wtf(Object msg){
			String fullClassName = getClassName();
			msg = (msg != null) ? msg : "obj == null";
			Log.wtf(fullClassName, msg.toString());
	}
	
	// VERBOSE
	public static void v(String tag, String msg){
			Log.v(tag, msg);
	}
	
	// DEBUG
	public static void d(String tag, String msg){
			Log.d(tag, msg);
	}
	
	// INFO
	public static void i(String tag, String msg){
			Log.i(tag, msg);
	}
	
	public static void w(String tag, String msg){
			Log.w(tag, msg);
	}

	public static void e(String tag, String msg){
			Log.e(tag, msg);
	}

	public static void wtf(String tag, String msg){
			Log.wtf(tag, msg);
	}
	
	/*打印输出调用出调试的方法名、调用行数，和信息， 主要是方便调试*/
	public static void print(){
		String fullClassName = getClassName();
		String msg = callMethodAndLine();
		Log.v(fullClassName, msg);
	}
	public static void print(Object msg){
		String fullClassName = getClassName();
		String methodName = callMethodAndLine();
		// Both branches yield a String, so the cast below always succeeds.
		msg = (msg != null) ? msg.toString()+"                    ----    "+methodName : " ##                 ----    "+methodName;
		Log.d(fullClassName, (String)msg);
	}

	/*打印输出调用出调试的方法名、调用行数，和信息， 主要是方便调试*/
	public static void printError(Object msg){
		String fullClassName = getClassName();
		String methodName = callMethodAndLine();
		msg = (msg != null) ? msg.toString()+"                    ----    "+methodName : " ##                     ----    "+methodName;
		Log.e(fullClassName, (String)msg);
	}
	
	/*打印输出调用出调试的方法、行数，还有上面的方法调用树*/
	public static void printCallHierarchy(){
		String fullClassName = getClassName(); 
		String methodName = callMethodAndLine();
		String callHierarchy = getCallHierarchy();
		Log.v(fullClassName, methodName+callHierarchy);
	}

	public static void printMyLog(Object msg){
		// Uses a fixed tag in place of the caller's class, which makes these lines easy to filter.
		String fullClassName = "MYLOG";
		String methodName = callMethodAndLine();
		msg = (msg != null) ? msg.toString()+"                    ----    "+methodName : " ##                 ----    "+methodName;
		Log.d(fullClassName, (String)msg);
	}
	
	/*获取方法的调用树*/
	private static String getCallHierarchy(){
		String _result = "";
		final StackTraceElement[] _oStackTraceElements = (new Exception()).getStackTrace();
		// Index 0 is this method and 1 is printCallHierarchy, so starting at 2 begins at the code
		// that called printCallHierarchy. Each frame is prefixed with "\r\t".
		for (int i=2;i<_oStackTraceElements.length;i++) {
			_result += "\r\t" + _oStackTraceElements[i].getClassName() + "." + _oStackTraceElements[i].getMethodName() + "():" + _oStackTraceElements[i].getLineNumber();
		}
		return _result;

	}
	
	

	
	// 获取调用日志方法的那一层的完整类名
	private static String getClassName() {

		// Frame 0 is getClassName, frame 1 is the public LogUtils method and frame 2 is its
		// caller. So this helper must be called directly from a public method, or the wrong class
		// is reported.
		StackTraceElement thisMethodStack = (new Exception()).getStackTrace()[2];
		String fullClassName = thisMethodStack.getClassName();
		return fullClassName;
	}
	
	private static String callMethodAndLine(){
		String result = "at ";
		// This uses the same frame-2 rule as getClassName, which gives the class, method, file and
		// line of the code that called the public method.
		StackTraceElement thisMethodStack = (new Exception()).getStackTrace()[2];
		result += thisMethodStack.getClassName() + ".";
		result += thisMethodStack.getMethodName();
		result += "(" +thisMethodStack.getFileName();
		result += ":" + thisMethodStack.getLineNumber() + ")  ";
		return result;
	}

	
}
