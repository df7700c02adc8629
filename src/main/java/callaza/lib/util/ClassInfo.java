/*
 * Loads a class by name, reads its structure through reflection and writes it as an XML tree
 * covering its modifiers, superclass, interfaces, fields, constructors and methods. main cleans
 * the command-line path, creates the target folder and calls parse. It then writes the result, or
 * on an exception an error element, to that same file. Each field, return, parameter and exception
 * type goes through parseDescriptor, which reduces a Class to a LocalDataType holding an int type
 * code, an array depth and names. dataTypeConvert turns that code into the label written to the
 * XML. The type codes are instance constants, so parsing needs a ClassInfo instance.
 */
package callaza.lib.util;

import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

import callaza.lib.xml.Xml;
import callaza.lib.xml.XmlElement;

public class ClassInfo {
	/**
	 * Usage: CLASS_NAME FILE_PATH <br>
	 * Writes the structure of the given class as xml to the given file.
	 */
	public static void main(String[] args) {
		// Any other argument count returns without writing anything.
		if (args == null || args.length != 2) {
			return;
		}

		String className = args[0];
		String filePath = args[1];
		// Backslashes become forward slashes, then at most one leading and one trailing double
		// quote is stripped, so a quoted argument "C:\out\a.xml" ends up as C:/out/a.xml.
		filePath = filePath.replace('\\', '/');
		if (filePath.startsWith("\""))
			filePath = filePath.substring(1);

		if (filePath.endsWith("\""))
			filePath = filePath.substring(0, filePath.length() - 1);
		
		try {
			// create the folder
			File fileTarget = new File(filePath);
			// The parent folder is created before parsing. When parse returns null because the
			// class could not be loaded, no file is written at all.
			FileUtil.createDir(fileTarget.getParent());
			// parse the class
			Xml xmlClass = (new ClassInfo()).parse(className);
			// export the class to xml file
			if (xmlClass != null)
				xmlClass.out(filePath);
		} catch (Exception e) {
			// An exception from folder creation, parsing or writing is recorded at the same path
			// as an error_desc element. The message is wrapped as CDATA so markup characters in it
			// need no escaping.
			Xml xmlError = new Xml("error_desc");
			xmlError.setCDATA(true);
			xmlError.setValue(e.getMessage());
			xmlError.out(filePath);
			e.printStackTrace();
		}
	}

	/**
	 * Returns the java_class tree for the named class, or null when Class.forName fails, since
	 * that exception is swallowed. Class.forName also initialises the class, so its static
	 * initialisers run during parsing.
	 */
	public Xml parse(String className) {
		Class javaClass = null;
		try {
			javaClass = Class.forName(className);
		} catch (Exception e) {
			;
		}

		if (javaClass == null)
			return null;

		Xml xmlClass = new Xml("java_class");
		xmlClass.addAttribute("name", javaClass.getSimpleName());
		Package javaPackage = javaClass.getPackage();
		if (javaPackage != null)
			xmlClass.addAttribute("package", javaPackage.getName());

		xmlClass.addAttribute("interface", javaClass.isInterface() ? "true" : "false");
		int modifiers = javaClass.getModifiers();
		// Access is reduced to three labels. Anything neither private nor protected, including
		// package-private, is labelled PUBLIC, and the same rule is used for every field,
		// constructor and method below.
		xmlClass.addAttribute("modifier_type", Modifier.isPrivate(modifiers) ? "PRIVATE" : Modifier
				.isProtected(modifiers) ? "PROTECTED" : "PUBLIC");
		xmlClass.addAttribute("final", Modifier.isFinal(modifiers) ? "true" : "false");
		xmlClass.addAttribute("abstract", Modifier.isAbstract(modifiers) ? "true" : "false");

		// getSuperclass is null for Object, interfaces, primitives and void, so super_class is
		// left out for those.
		Class superClass = javaClass.getSuperclass();
		if (superClass != null) {
			XmlElement xmlSuperClass = new XmlElement("super_class");
			xmlClass.addChild(xmlSuperClass);
			xmlSuperClass.addAttribute("name", superClass.getSimpleName());
			xmlSuperClass.addAttribute("full_name", superClass.getName());

			javaPackage = superClass.getPackage();
			if (javaPackage != null)
				xmlSuperClass.addAttribute("package", javaPackage.getName());
		}

		// inherit_interfaces is always added, even when empty. It lists only the interfaces this
		// class declares directly, not those of its superclass.
		Class[] inheritInterfaces = javaClass.getInterfaces();
		XmlElement xmlInheritInterfaces = new XmlElement("inherit_interfaces");
		xmlClass.addChild(xmlInheritInterfaces);
		for (int i = 0; inheritInterfaces != null && i < inheritInterfaces.length; i++) {
			Class inheritInterface = inheritInterfaces[i];
			XmlElement xmlInheritInterface = new XmlElement("inherit_interface");
			xmlInheritInterfaces.addChild(xmlInheritInterface);
			xmlInheritInterface.addAttribute("name", inheritInterface.getSimpleName());
			xmlInheritInterface.addAttribute("full_name", inheritInterface.getName());

			javaPackage = inheritInterface.getPackage();
			if (javaPackage != null)
				xmlInheritInterface.addAttribute("package", javaPackage.getName());
		}

		XmlElement xmlClassMembers = new XmlElement("class_members");
		xmlClass.addChild(xmlClassMembers);
		// current_class_members holds fields declared in this class at every access level.
		// all_class_members below holds public fields only, including inherited ones, so a public
		// field declared here appears in both.
		Field[] fields = javaClass.getDeclaredFields();
		if (fields != null) {
			XmlElement xmlCurrentMembers = new XmlElement("current_class_members");
			xmlClassMembers.addChild(xmlCurrentMembers);
			for (int i = 0; i < fields.length; i++) {
				Field field = fields[i];
				XmlElement xmlClassMember = new XmlElement("class_member");
				xmlCurrentMembers.addChild(xmlClassMember);
				xmlClassMember.addAttribute("name", field.getName());

				int memberModifiers = field.getModifiers();
				xmlClassMember.addAttribute("modifier_type", Modifier.isPrivate(memberModifiers) ? "PRIVATE"
						: Modifier.isProtected(memberModifiers) ? "PROTECTED" : "PUBLIC");
				xmlClassMember.addAttribute("final", Modifier.isFinal(memberModifiers) ? "true" : "false");
				xmlClassMember.addAttribute("static", Modifier.isStatic(memberModifiers) ? "true" : "false");

				// Worked example: a String[][] field gives data_type STRING and array_degree 2
				// with no compound_type, while a java.util.List field gives COMPOUND with
				// compound_type java.util.List.
				LocalDataType fieldType = parseDescriptor(field.getType());
				xmlClassMember.addAttribute("data_type", dataTypeConvert(fieldType.DATA_TYPE));
				xmlClassMember.addAttribute("array_degree", fieldType.ARRAY_DEGREE);				
				if (COMPOUND_TYPE == fieldType.DATA_TYPE)
					xmlClassMember.addAttribute("compound_type", fieldType.CLASS_FULL_NAME);
			}
		}

		// getFields also returns public fields inherited from superclasses and superinterfaces,
		// including interface constants.
		fields = javaClass.getFields();
		if (fields != null) {
			XmlElement xmlAllMembers = new XmlElement("all_class_members");
			xmlClassMembers.addChild(xmlAllMembers);
			for (int i = 0; i < fields.length; i++) {
				Field field = fields[i];
				XmlElement xmlClassMember = new XmlElement("class_member");
				xmlAllMembers.addChild(xmlClassMember);
				xmlClassMember.addAttribute("name", field.getName());

				int memberModifiers = field.getModifiers();
				xmlClassMember.addAttribute("modifier_type", Modifier.isPrivate(memberModifiers) ? "PRIVATE"
						: Modifier.isProtected(memberModifiers) ? "PROTECTED" : "PUBLIC");
				xmlClassMember.addAttribute("final", Modifier.isFinal(memberModifiers) ? "true" : "false");
				xmlClassMember.addAttribute("static", Modifier.isStatic(memberModifiers) ? "true" : "false");

				LocalDataType fieldType = parseDescriptor(field.getType());
				xmlClassMember.addAttribute("data_type", dataTypeConvert(fieldType.DATA_TYPE));
				xmlClassMember.addAttribute("array_degree", fieldType.ARRAY_DEGREE);
				if (COMPOUND_TYPE == fieldType.DATA_TYPE)
					xmlClassMember.addAttribute("compound_type", fieldType.CLASS_FULL_NAME);
			}
		}

		// current_class_operations gets the declared constructors first and then the declared
		// methods. all_class_operations below gets the public constructors first and then the
		// public methods, inherited ones included.
		XmlElement xmlClassOperations = new XmlElement("class_operations");
		xmlClass.addChild(xmlClassOperations);
		XmlElement xmlCurrentOperations = new XmlElement("current_class_operations");
		xmlClassOperations.addChild(xmlCurrentOperations);

		Constructor[] constructors = javaClass.getDeclaredConstructors();
		for (int i = 0; constructors != null && i < constructors.length; i++) {
			Constructor constructor = constructors[i];
			XmlElement xmlClassOperation = new XmlElement("class_operation");
			xmlCurrentOperations.addChild(xmlClassOperation);
			// Constructor.getName is the fully qualified class name, for example a.b.Foo, and
			// constructors carry only modifier_type, with no final, static or return attributes.
			xmlClassOperation.addAttribute("name", constructor.getName());
			xmlClassOperation.addAttribute("is_constructor", "true");

			int memberModifiers = constructor.getModifiers();
			xmlClassOperation.addAttribute("modifier_type", Modifier.isPrivate(memberModifiers) ? "PRIVATE"
					: Modifier.isProtected(memberModifiers) ? "PROTECTED" : "PUBLIC");

			XmlElement xmlParameters = new XmlElement("parameters");
			xmlClassOperation.addChild(xmlParameters);
			Class[] parameters = constructor.getParameterTypes();
			for (int j = 0; parameters != null && j < parameters.length; j++) {
				Class parameter = parameters[j];
				XmlElement xmlParameter = new XmlElement("parameter");
				xmlParameters.addChild(xmlParameter);

				LocalDataType paramType = parseDescriptor(parameter);
				// For compound or array parameters the name is the package-relative class name
				// from parseDescriptor, for example Outer$Inner, or int for an int[] parameter.
				// Otherwise it is Class.getName, for example int or java.lang.String.
				String paramName = null;
				if (COMPOUND_TYPE == paramType.DATA_TYPE)
					paramName = paramType.CLASS_NAME;
				else if (paramType.ARRAY_DEGREE > 0)
					paramName = paramType.CLASS_NAME;
				else
					paramName = parameter.getName();

				xmlParameter.addAttribute("name", paramName);
				xmlParameter.addAttribute("data_type", dataTypeConvert(paramType.DATA_TYPE));
				xmlParameter.addAttribute("array_degree", paramType.ARRAY_DEGREE);
				if (COMPOUND_TYPE == paramType.DATA_TYPE)
					xmlParameter.addAttribute("compound_type", paramType.CLASS_FULL_NAME);
			}

			XmlElement xmlExceptions = new XmlElement("throws_classes");
			xmlClassOperation.addChild(xmlExceptions);
			Class[] exceptions = constructor.getExceptionTypes();
			for (int j = 0; exceptions != null && j < exceptions.length; j++) {
				Class exception = exceptions[j];
				XmlElement xmlException = new XmlElement("throws_class");
				xmlExceptions.addChild(xmlException);
				// A thrown type is never primitive, String or Calendar, so parseDescriptor takes
				// its compound branch here and CLASS_FULL_NAME is always set for compound_type.
				LocalDataType throwsType = parseDescriptor(exception);

				// asSubclass throws ClassCastException unless the type is Error or a subclass of
				// it. In that case the attribute is simply left out, so it never appears with the
				// value false.
				try {
					exception.asSubclass(Error.class);
					xmlException.addAttribute("throws_error_type", "true");
				} catch (ClassCastException e) {
					;
				}

				xmlException.addAttribute("name", throwsType.CLASS_NAME);
				if (throwsType.CLASS_PACKAGE_NAME != null)
					xmlException.addAttribute("package", throwsType.CLASS_PACKAGE_NAME);
				xmlException.addAttribute("compound_type", throwsType.CLASS_FULL_NAME);
			}
		}

		// getDeclaredMethods covers every access level but only this class, with constructors
		// excluded and no guaranteed order.
		Method[] methods = javaClass.getDeclaredMethods();
		for (int i = 0; methods != null && i < methods.length; i++) {
			Method method = methods[i];
			XmlElement xmlClassOperation = new XmlElement("class_operation");
			xmlCurrentOperations.addChild(xmlClassOperation);
			xmlClassOperation.addAttribute("name", method.getName());

			int memberModifiers = method.getModifiers();
			xmlClassOperation.addAttribute("modifier_type", Modifier.isPrivate(memberModifiers) ? "PRIVATE"
					: Modifier.isProtected(memberModifiers) ? "PROTECTED" : "PUBLIC");
			xmlClassOperation.addAttribute("final", Modifier.isFinal(memberModifiers) ? "true" : "false");
			xmlClassOperation.addAttribute("static", Modifier.isStatic(memberModifiers) ? "true" : "false");
			xmlClassOperation.addAttribute("synchronised", Modifier.isSynchronized(memberModifiers) ? "true"
					: "false");
			xmlClassOperation.addAttribute("abstract", Modifier.isAbstract(memberModifiers) ? "true" : "false");

			// A void method gives return_type VOID and array_degree 0, because parseDescriptor
			// maps the void primitive to VOID_TYPE.
			LocalDataType returnType = parseDescriptor(method.getReturnType());
			xmlClassOperation.addAttribute("return_type", dataTypeConvert(returnType.DATA_TYPE));
			xmlClassOperation.addAttribute("array_degree", returnType.ARRAY_DEGREE);
			if (COMPOUND_TYPE == returnType.DATA_TYPE)
				xmlClassOperation.addAttribute("return_compound_type", returnType.CLASS_FULL_NAME);

			XmlElement xmlParameters = new XmlElement("parameters");
			xmlClassOperation.addChild(xmlParameters);
			Class[] parameters = method.getParameterTypes();
			for (int j = 0; parameters != null && j < parameters.length; j++) {
				Class parameter = parameters[j];
				XmlElement xmlParameter = new XmlElement("parameter");
				xmlParameters.addChild(xmlParameter);

				LocalDataType paramType = parseDescriptor(parameter);
				String paramName = null;
				if (COMPOUND_TYPE == paramType.DATA_TYPE)
					paramName = paramType.CLASS_NAME;
				else if (paramType.ARRAY_DEGREE > 0)
					paramName = paramType.CLASS_NAME;
				else
					paramName = parameter.getName();

				xmlParameter.addAttribute("name", paramName);
				xmlParameter.addAttribute("data_type", dataTypeConvert(paramType.DATA_TYPE));
				xmlParameter.addAttribute("array_degree", paramType.ARRAY_DEGREE);
				if (COMPOUND_TYPE == paramType.DATA_TYPE)
					xmlParameter.addAttribute("compound_type", paramType.CLASS_FULL_NAME);
			}

			XmlElement xmlExceptions = new XmlElement("throws_classes");
			xmlClassOperation.addChild(xmlExceptions);
			Class[] exceptions = method.getExceptionTypes();
			for (int j = 0; exceptions != null && j < exceptions.length; j++) {
				Class exception = exceptions[j];
				XmlElement xmlException = new XmlElement("throws_class");
				xmlExceptions.addChild(xmlException);
				LocalDataType throwsType = parseDescriptor(exception);

				try {
					exception.asSubclass(Error.class);
					xmlException.addAttribute("throws_error_type", "true");
				} catch (ClassCastException e) {
					;
				}

				xmlException.addAttribute("name", throwsType.CLASS_NAME);
				if (throwsType.CLASS_PACKAGE_NAME != null)
					xmlException.addAttribute("package", throwsType.CLASS_PACKAGE_NAME);
				xmlException.addAttribute("compound_type", throwsType.CLASS_FULL_NAME);
			}
		}

		XmlElement xmlAllOperations = new XmlElement("all_class_operations");
		xmlClassOperations.addChild(xmlAllOperations);

		// getConstructors returns only this class's public constructors, since constructors are
		// never inherited.
		constructors = javaClass.getConstructors();
		for (int i = 0; constructors != null && i < constructors.length; i++) {
			Constructor constructor = constructors[i];
			XmlElement xmlClassOperation = new XmlElement("class_operation");
			xmlAllOperations.addChild(xmlClassOperation);
			xmlClassOperation.addAttribute("name", constructor.getName());
			xmlClassOperation.addAttribute("is_constructor", "true");

			int memberModifiers = constructor.getModifiers();
			xmlClassOperation.addAttribute("modifier_type", Modifier.isPrivate(memberModifiers) ? "PRIVATE"
					: Modifier.isProtected(memberModifiers) ? "PROTECTED" : "PUBLIC");

			XmlElement xmlParameters = new XmlElement("parameters");
			xmlClassOperation.addChild(xmlParameters);
			Class[] parameters = constructor.getParameterTypes();
			for (int j = 0; parameters != null && j < parameters.length; j++) {
				Class parameter = parameters[j];
				XmlElement xmlParameter = new XmlElement("parameter");
				xmlParameters.addChild(xmlParameter);

				LocalDataType paramType = parseDescriptor(parameter);
				String paramName = null;
				if (COMPOUND_TYPE == paramType.DATA_TYPE)
					paramName = paramType.CLASS_NAME;
				else if (paramType.ARRAY_DEGREE > 0)
					paramName = paramType.CLASS_NAME;
				else
					paramName = parameter.getName();

				xmlParameter.addAttribute("name", paramName);
				xmlParameter.addAttribute("data_type", dataTypeConvert(paramType.DATA_TYPE));
				xmlParameter.addAttribute("array_degree", paramType.ARRAY_DEGREE);
				if (COMPOUND_TYPE == paramType.DATA_TYPE)
					xmlParameter.addAttribute("compound_type", paramType.CLASS_FULL_NAME);
			}

			XmlElement xmlExceptions = new XmlElement("throws_classes");
			xmlClassOperation.addChild(xmlExceptions);
			Class[] exceptions = constructor.getExceptionTypes();
			for (int j = 0; exceptions != null && j < exceptions.length; j++) {
				Class exception = exceptions[j];
				XmlElement xmlException = new XmlElement("throws_class");
				xmlExceptions.addChild(xmlException);
				LocalDataType throwsType = parseDescriptor(exception);

				try {
					exception.asSubclass(Error.class);
					xmlException.addAttribute("throws_error_type", "true");
				} catch (ClassCastException e) {
					;
				}

				xmlException.addAttribute("name", throwsType.CLASS_NAME);
				if (throwsType.CLASS_PACKAGE_NAME != null)
					xmlException.addAttribute("package", throwsType.CLASS_PACKAGE_NAME);
				xmlException.addAttribute("compound_type", throwsType.CLASS_FULL_NAME);
			}
		}

		// getMethods returns public methods of this class plus those inherited from superclasses
		// and superinterfaces, so Object's public methods appear here for an ordinary class.
		methods = javaClass.getMethods();
		for (int i = 0; methods != null && i < methods.length; i++) {
			Method method = methods[i];
			XmlElement xmlClassOperation = new XmlElement("class_operation");
			xmlAllOperations.addChild(xmlClassOperation);
			xmlClassOperation.addAttribute("name", method.getName());

			int memberModifiers = method.getModifiers();
			xmlClassOperation.addAttribute("modifier_type", Modifier.isPrivate(memberModifiers) ? "PRIVATE"
					: Modifier.isProtected(memberModifiers) ? "PROTECTED" : "PUBLIC");
			xmlClassOperation.addAttribute("final", Modifier.isFinal(memberModifiers) ? "true" : "false");
			xmlClassOperation.addAttribute("static", Modifier.isStatic(memberModifiers) ? "true" : "false");
			xmlClassOperation.addAttribute("synchronised", Modifier.isSynchronized(memberModifiers) ? "true"
					: "false");
			xmlClassOperation.addAttribute("abstract", Modifier.isAbstract(memberModifiers) ? "true" : "false");

			LocalDataType returnType = parseDescriptor(method.getReturnType());
			xmlClassOperation.addAttribute("return_type", dataTypeConvert(returnType.DATA_TYPE));
			xmlClassOperation.addAttribute("array_degree", returnType.ARRAY_DEGREE);
			if (COMPOUND_TYPE == returnType.DATA_TYPE)
				xmlClassOperation.addAttribute("return_compound_type", returnType.CLASS_FULL_NAME);

			XmlElement xmlParameters = new XmlElement("parameters");
			xmlClassOperation.addChild(xmlParameters);
			Class[] parameters = method.getParameterTypes();
			for (int j = 0; parameters != null && j < parameters.length; j++) {
				Class parameter = parameters[j];
				XmlElement xmlParameter = new XmlElement("parameter");
				xmlParameters.addChild(xmlParameter);
				// Unlike the other parameter lists, the name here is always Class.getName. An
				// int[] parameter is therefore named [I, and a nested class keeps its package, as
				// in a.b.Outer$Inner.
				xmlParameter.addAttribute("name", parameter.getName());

				LocalDataType paramType = parseDescriptor(parameter);
				xmlParameter.addAttribute("data_type", dataTypeConvert(paramType.DATA_TYPE));
				xmlParameter.addAttribute("array_degree", paramType.ARRAY_DEGREE);
				if (COMPOUND_TYPE == paramType.DATA_TYPE)
					xmlParameter.addAttribute("compound_type", paramType.CLASS_FULL_NAME);
			}

			XmlElement xmlExceptions = new XmlElement("throws_classes");
			xmlClassOperation.addChild(xmlExceptions);
			Class[] exceptions = method.getExceptionTypes();
			for (int j = 0; exceptions != null && j < exceptions.length; j++) {
				Class exception = exceptions[j];
				XmlElement xmlException = new XmlElement("throws_class");
				xmlExceptions.addChild(xmlException);
				LocalDataType throwsType = parseDescriptor(exception);

				try {
					exception.asSubclass(Error.class);
					xmlException.addAttribute("throws_error_type", "true");
				} catch (ClassCastException e) {
					;
				}

				xmlException.addAttribute("name", throwsType.CLASS_NAME);
				if (throwsType.CLASS_PACKAGE_NAME != null)
					xmlException.addAttribute("package", throwsType.CLASS_PACKAGE_NAME);
				xmlException.addAttribute("compound_type", throwsType.CLASS_FULL_NAME);
			}
		}
		return xmlClass;
	}

	/**
	 * The codes are distinct consecutive ints. They are only compared for equality and passed to
	 * dataTypeConvert, so all that matters is that they differ.
	 */
	private final int VOID_TYPE = 20902785;
	private final int COMPOUND_TYPE = 20902786;
	private final int STRING_TYPE = 20902787;
	private final int BYTE_TYPE = 20902788;
	private final int CHAR_TYPE = 20902789;
	private final int BOOLEAN_TYPE = 20902790;
	private final int SHORT_TYPE = 20902791;
	private final int INTEGER_TYPE = 20902792;
	private final int LONG_TYPE = 20902793;
	private final int FLOAT_TYPE = 20902794;
	private final int DOUBLE_TYPE = 20902795;
	private final int CURSOR_TYPE = 20902796;
	private final int NUMBER_TYPE = 20902797;
	private final int DATE_TYPE = 20902798;
	private final int FILE_TYPE = 20902799;

	/**
	 * Maps a code to its label through a chain of equality tests. A code with no label, such as
	 * CURSOR_TYPE, NUMBER_TYPE or any unrelated int, yields N/A.
	 */
	public String dataTypeConvert(int nType) {
		String ret = nType == VOID_TYPE ? "VOID" : nType == COMPOUND_TYPE ? "COMPOUND" : nType == CHAR_TYPE ? "CHAR" : nType == STRING_TYPE ? "STRING"
				: nType == BOOLEAN_TYPE ? "BOOLEAN" : nType == BYTE_TYPE ? "BYTE" : nType == SHORT_TYPE ? "SHORT" : nType == INTEGER_TYPE ? "INTEGER"
						: nType == LONG_TYPE ? "LONG" : nType == FLOAT_TYPE ? "FLOAT" : nType == DOUBLE_TYPE ? "DOUBLE"
								: nType == DATE_TYPE ? "DATE" : nType == FILE_TYPE ? "FILE" : "N/A";
		return (ret != null) ? ret : "";
	}

	/**
	 * Arrays recurse on the component type and add one to ARRAY_DEGREE on the way back. For
	 * int[][], the innermost call builds INTEGER_TYPE with degree 0 and the two returns raise it
	 * to 2, so the names always describe the innermost element type.
	 */
	private LocalDataType parseDescriptor(Class classType) {
		LocalDataType retDataType = null;
		if (classType.isArray()) {
			retDataType = parseDescriptor(classType.getComponentType());
			retDataType.ARRAY_DEGREE++;
		} else {
			retDataType = new LocalDataType();
			String className = classType.getName();
			// The nine primitive names, void included, each map to a code, so every primitive gets
			// a matching DATA_TYPE. CLASS_FULL_NAME and CLASS_PACKAGE_NAME stay null for them.
			if (classType.isPrimitive()) {
				String simpleName = classType.getSimpleName();
				retDataType.CLASS_NAME = simpleName;
				// map the primitive type to its data type
				if ("void".equals(simpleName)) {
					retDataType.DATA_TYPE = VOID_TYPE;
				} else if ("byte".equals(simpleName)) {
					retDataType.DATA_TYPE = BYTE_TYPE;
				} else if ("char".equals(simpleName)) {
					retDataType.DATA_TYPE = CHAR_TYPE;
				} else if ("int".equals(simpleName)) {
					retDataType.DATA_TYPE = INTEGER_TYPE;
				} else if ("long".equals(simpleName)) {
					retDataType.DATA_TYPE = LONG_TYPE;
				} else if ("float".equals(simpleName)) {
					retDataType.DATA_TYPE = FLOAT_TYPE;
				} else if ("double".equals(simpleName)) {
					retDataType.DATA_TYPE = DOUBLE_TYPE;
				} else if ("boolean".equals(simpleName)) {
					retDataType.DATA_TYPE = BOOLEAN_TYPE;
				} else if ("short".equals(simpleName)) {
					retDataType.DATA_TYPE = SHORT_TYPE;
				}
			} else if ("java.lang.String".equals(className)) {
				// check to see if the class is a java internal type such as
				// String
				retDataType.DATA_TYPE = STRING_TYPE;
				// String and, below, Calendar are matched by exact name only, so a Calendar
				// subclass such as GregorianCalendar is treated as compound. Both branches leave
				// CLASS_FULL_NAME null, so callers write no compound_type for them.
				retDataType.CLASS_NAME = className;
			} else if ("java.util.Calendar".equals(className)) {
				retDataType.DATA_TYPE = DATE_TYPE;
				retDataType.CLASS_NAME = className;
			} else {
				// Every other reference type, interfaces and enums included, is compound and keeps
				// its binary name, with $ separating nested classes.
				retDataType.DATA_TYPE = COMPOUND_TYPE;
				retDataType.CLASS_FULL_NAME = classType.getName();
				Package pkg = classType.getPackage();
				if (pkg != null)
					retDataType.CLASS_PACKAGE_NAME = pkg.getName();

				// The package prefix and its dot are cut off, so a.b.Outer$Inner in package a.b
				// gives Outer$Inner. A class whose package is null or empty keeps its full name as
				// CLASS_NAME.
				if (retDataType.CLASS_FULL_NAME != null && retDataType.CLASS_PACKAGE_NAME != null
						&& retDataType.CLASS_PACKAGE_NAME.length() > 0
						&& retDataType.CLASS_FULL_NAME.startsWith(retDataType.CLASS_PACKAGE_NAME))
					retDataType.CLASS_NAME = retDataType.CLASS_FULL_NAME.substring(retDataType.CLASS_PACKAGE_NAME.length() + 1);
				else
					retDataType.CLASS_NAME = retDataType.CLASS_FULL_NAME;
			}
		}

		return retDataType;
	}

	/**
	 * Defines a class from raw bytecode under a name derived from a path-like class name.
	 */
	class LocalClassLoader extends ClassLoader {
		public Class loadClass(String className, byte[] classBinary) {
			Class retClass = null;
			try {
				String newClassName = null;
				// The last .class suffix is removed and slashes become dots, so com/x/Foo.class
				// gives com.x.Foo. The check pos > 0 leaves a name that is exactly .class
				// unchanged.
				int pos = className.lastIndexOf(".class");
				if (pos > 0)
					newClassName = className.substring(0, pos);
				else
					newClassName = className;

				newClassName = newClassName.replace('/', '.');

				// findLoadedClass returns a class this loader has already defined under the same
				// name. A repeated call therefore gets that class back instead of defining the
				// name a second time.
				retClass = findLoadedClass(newClassName);
				if (retClass == null) {
					Class cls = defineClass(newClassName, classBinary, 0, classBinary.length);
					// resolveClass links the new class before it is returned.
					resolveClass(cls);
					retClass = cls;
				}
			} catch (Exception e) {
				// A caught exception is printed and retClass stays null, so the caller gets null.
				e.printStackTrace();
			}

			return retClass;
		}
	}

	/**
	 * Holds the result of parseDescriptor. DATA_TYPE starts as VOID_TYPE and ARRAY_DEGREE as 0,
	 * while CLASS_FULL_NAME and CLASS_PACKAGE_NAME are filled only for compound types. As an inner
	 * class it reads the enclosing instance's VOID_TYPE, so it can only be created from a
	 * ClassInfo.
	 */
	class LocalDataType {
		public int DATA_TYPE = VOID_TYPE;
		public int ARRAY_DEGREE = 0;
		public String CLASS_NAME = null;
		public String CLASS_FULL_NAME = null;
		public String CLASS_PACKAGE_NAME = null;
	}
}
