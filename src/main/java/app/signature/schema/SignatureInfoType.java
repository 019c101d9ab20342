/*
 * XMLBeans interface whose static initialization resolves its schema type from a compiled type
 * system found through the interface's own class loader.
 */
package app.signature.schema;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlBeans;
import org.apache.xmlbeans.XmlObject;

public interface SignatureInfoType extends XmlObject {
	static boolean loadType() {

		SchemaType type = (SchemaType) XmlBeans
				.typeSystemForClassLoader(
						SignatureInfoType.class.getClassLoader(),
						"schemaorg_apache_xmlbeans.system.s8C3F193EE11A2F798ACF65489B9E6078")
				.resolveHandle("ctsignatureinfov13a5ftype");

		return true;
	}

	/**
	 * Interface fields are implicitly static final, so loadType runs once, during interface
	 * initialization.
	 */
	static boolean loaded = loadType();

	void setManifestHashAlgorithm(String string);
}
