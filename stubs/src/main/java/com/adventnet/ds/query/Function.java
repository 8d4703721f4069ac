// Stand-in for the maker's data framework (no registry serves it): a function column (made by
// Column.createFunction): name and arguments (columns, values, or ReservedParameters written into
// the SQL as they are, such as a type of CAST: CAST(x AS NCHAR(30))).
package com.adventnet.ds.query;

import java.io.Serializable;

public class Function extends Column {

	/** An argument written into the SQL as it is (a type name or keyword), not as a value. */
	public static class ReservedParameter implements Serializable {
		private final String parameter;

		public ReservedParameter(String parameter) {
			this.parameter = parameter;
		}

		public String getParameter() {
			return parameter;
		}

		@Override
		public boolean equals(Object o) {
			return o instanceof ReservedParameter && parameter.equals(((ReservedParameter) o).parameter);
		}

		@Override
		public int hashCode() {
			return parameter.hashCode();
		}

		@Override
		public String toString() {
			return parameter;
		}
	}

	Function() {
	}
}
