/*
 * Turns SQL written with :name parameters into literal SQL. It does this by matching each
 * condition shape (=, !=, <>, like, not in, in and comparisons), each in a plain-column form and a
 * function-call form. compile(String, JSONObject) runs these pattern passes in a fixed order and
 * finishes with a pass for bare variables inside function arguments. Each pass goes through
 * compile(Pattern, ...), which asks a ValueResolver for the literal text. When the resolver
 * returns a blank value, the whole condition becomes 1=1, keeping its leading and/or. Literals
 * built in this class go through quote, which reuses the injected equal resolver's escaping.
 */
package com.elnodex.ark.jdbc.query;

import com.alibaba.fastjson.JSONObject;
import com.elnodex.ark.jdbc.query.valueresolver.ValueResolver;

import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.stereotype.Component;
import org.springframework.util.StringUtils;

@Component("namedQueryCompiler")
public class NamedQueryCompiler {

	private static final Logger logger = LoggerFactory.getLogger(NamedQueryCompiler.class);

	/**
	 * Constants
	 */
	private static final String OP_LEFT = "(and|or)? *(\\w+\\.)?(\\w+) *";

	/**
	 * Constants for pattern case(with function)
	 */
	private static final String OP_LEFT_FUNC = "(and|or|where)[ (]*(\\w+)\\([\\.\\w\\(\\)'% ,]*[\\.\\w\\(\\)'% ]*\\) *";

	/**
	 * Captures the parameter name, with an optional leading or trailing %, as the last group of
	 * every pattern. compile(Pattern, ...) reads that group through groupCount.
	 */
	private static final String OP_RIGHT = " *:(%?\\w+%?) *";

	/**
	 * The trailing comma or paren is part of the match. It survives because only ":name" is
	 * replaced within the matched text.
	 */
	private static final String VAR_IN_FUNC = " *:(\\w+) *[,\\)]";

	
	private static final String EQUAL = "(=|!=|<>)"; // equal
	private static final String LIKE = "like";
	private static final String NOT_IN = "not *in"; // not in must before in
	private static final String IN = "in";
	private static final String COMPARES = "(<|<=|>|>=)"; // compares

	/**
	 * With OP_LEFT, group 1 is an optional and/or, group 2 an optional prefix such as "t.", group
	 * 3 the column, group 4 the operator and group 5 the parameter.
	 */
	private static final Pattern P_EQUAL = Pattern.compile(OP_LEFT + EQUAL
			+ OP_RIGHT, Pattern.CASE_INSENSITIVE);
	/**
	 * In the function forms, group 1 (and/or/where) is required. A blank value therefore leaves,
	 * for example, "where 1=1".
	 */
	private static final Pattern P_EQUAL_FUNC = Pattern.compile(OP_LEFT_FUNC+ EQUAL+ OP_RIGHT, Pattern.CASE_INSENSITIVE);
	
	private static final Pattern P_LIKE = Pattern.compile(OP_LEFT + LIKE + OP_RIGHT, Pattern.CASE_INSENSITIVE);
	private static final Pattern P_LIKE_FUNC = Pattern.compile(OP_LEFT_FUNC+ LIKE+ OP_RIGHT, Pattern.CASE_INSENSITIVE);
	
	private static final Pattern P_NOT_IN = Pattern.compile(OP_LEFT + NOT_IN+ OP_RIGHT, Pattern.CASE_INSENSITIVE);
	private static final Pattern P_NOT_IN_FUNC = Pattern.compile(OP_LEFT_FUNC+ NOT_IN+ OP_RIGHT, Pattern.CASE_INSENSITIVE);
	
	private static final Pattern P_IN = Pattern.compile(OP_LEFT + IN+ OP_RIGHT, Pattern.CASE_INSENSITIVE);
	private static final Pattern P_IN_FUNC = Pattern.compile(OP_LEFT_FUNC+ IN+ OP_RIGHT, Pattern.CASE_INSENSITIVE);
	
	private static final Pattern P_COMPARES = Pattern.compile(OP_LEFT+ COMPARES+ OP_RIGHT, Pattern.CASE_INSENSITIVE);
	private static final Pattern P_COMPARES_FUNC = Pattern.compile(OP_LEFT_FUNC+ COMPARES+ OP_RIGHT, Pattern.CASE_INSENSITIVE);

	private static final Pattern P_VAR_IN_FUNC = Pattern.compile(VAR_IN_FUNC,Pattern.CASE_INSENSITIVE);

	/**
	 * Value resolvers
	 */
	@Autowired
	@Qualifier("equalValueResolver")
	private ValueResolver equalValueResolver;

	public void setEqualValueResolver(ValueResolver equalValueResolver) {
		this.equalValueResolver = equalValueResolver;
	}

	@Autowired
	@Qualifier("likeValueResolver")
	private ValueResolver VALUE_RESOLVER_LIKE;
	
	/**
	 * These two are inner classes, so they can call quote and, through it, the injected
	 * equalValueResolver.
	 */
	private ValueResolver VALUE_RESOLVER_IN = new InOrNotInValueResolver(); // not in,in
	private ValueResolver VALUE_RESOLVER_VAR = new SingleVariantResolver(); //for vars in function

	public String compile(String sql, JSONObject params) {
		// Newlines become spaces and runs of spaces collapse to one before matching, so multi-line
		// SQL lines up with the single-space-tolerant patterns.
		String result = sql.replaceAll("\n", " ").replaceAll(" +", " ");

		result = compile(P_EQUAL, result, params, equalValueResolver);
		result = compile(P_EQUAL_FUNC, result, params, equalValueResolver);

		result = compile(P_LIKE, result, params, VALUE_RESOLVER_LIKE);
		result = compile(P_LIKE_FUNC, result, params, VALUE_RESOLVER_LIKE);

		// The not-in passes run before the in passes. Otherwise P_IN would match "not in :x" with
		// "not" as the column, leaving the real column stranded beside a 1=1.
		result = compile(P_NOT_IN, result, params, VALUE_RESOLVER_IN);
		result = compile(P_NOT_IN_FUNC, result, params, VALUE_RESOLVER_IN);

		result = compile(P_IN, result, params, VALUE_RESOLVER_IN);
		result = compile(P_IN_FUNC, result, params, VALUE_RESOLVER_IN);

		result = compile(P_COMPARES, result, params, equalValueResolver);
		result = compile(P_COMPARES_FUNC, result, params, equalValueResolver);

		// VALUE_RESOLVER_VAR (variables in function...)
		result = compile(P_VAR_IN_FUNC, result, params, VALUE_RESOLVER_VAR);
		
		// Blank-value replacements insert " 1=1 " with padding, so the spaces are collapsed again.
		result = result.replaceAll(" +", " "); // single the whitespaces
		logger.debug(result);

		return result;
	}

	/**
	 * For simple un-named query
	 * example:
	 * <pre>
	 *  select 1 from tb_externalizer_mapping where 
	 *  name = :name 
	 *  and dis_name = :discr_name 
	 *  and ext = :ext 
	 *  and target_name = :target_name
	 * </pre>
	 * @param sql
	 * @param params
	 * @return sql
	 * @deprecated
	 */
	@Deprecated
	private String simpleParse(String sql, JSONObject params) {
		Set<String> keySet = params.keySet();
		String[] keys = new String[keySet.size()];
		keySet.toArray(keys);
		String[] endings = { " ", ",", "\\)", "<", ">", "=", "!" };
		for (String key : keys) {
			for (String ending : endings) {
				sql = sql.replaceAll(":" + key + ending,
						quote(params.getString(key)) + ending);
			}
		}
		return sql;
	}

	private String compile(Pattern pattern, String sql, JSONObject params,
			ValueResolver valueResolver) {
		Matcher matcher = pattern.matcher(sql);
		// The matcher keeps scanning the text as it stood when the pass began, while each hit
		// edits sql.
		while (matcher.find()) {
			String full = matcher.group();
			String paramName = matcher.group(matcher.groupCount());
			// The key looked up is the lower-cased name, so :userId reads params.get("userid").
			String compiledValue = valueResolver.getValue(params, paramName
					.toLowerCase());
			if (StringUtils.hasText(compiledValue)) {
				// Example: for "and t.name = :name", the matched text is turned into a regex and
				// every occurrence is replaced by the same text with ":name" swapped for the
				// resolver's literal.
				sql = replaceAll(
						sql,
						translate(full),
						replaceAll(full, ":" + paramName,
								compiledValue));
			} else
				sql = sql.replaceFirst(translate(full),
						matcher.group(1) == null ? " 1=1 " : matcher.group(1)
								+ " 1=1 ");
		}
		return sql;
	}
  
	

	/**
	 * Fix disadvantage of "\" and "$" as escape and group marks
	 * @param target
	 * @param regex
	 * @param replacement
	 * @return
	 */
	private String replaceAll(String target, String regex, String replacement) {
		// Backslashes are doubled and $ is escaped so String.replaceAll inserts the value
		// literally. For example, "a$1" stays "a$1" rather than becoming a group reference.
		if (replacement.contains("\\"))
			replacement = replacement.replaceAll("\\\\", "\\\\\\\\");
		if (replacement.contains("$"))
			replacement = replacement.replaceAll("\\$", "\\\\\\$");
		return target.replaceAll(regex, replacement);
	}

	/**
	 * Renders a value as a SQL string literal, escaped as the dialect's equal value resolver escapes it
	 * @param value
	 * @return quoted literal
	 */
	private String quote(Object value) {
		// Wrapping the value in a one-key object lets the equal resolver's escaping be reused for
		// any single value.
		JSONObject literal = new JSONObject();
		literal.put("value", value);
		String quoted = equalValueResolver.getValue(literal, "value");
		return quoted != null ? quoted : "'" + value + "'"; // a blank value has nothing to escape
	}

	private String translate(String source) {
		// Escapes *, ( and ) so matched text containing function calls can be used as a regex.
		source = source.replaceAll("\\*", "\\\\*");
		source = source.replaceAll("\\(", "\\\\(");
		source = source.replaceAll("\\)", "\\\\)");
		return source;
	}

	private class LikeValueResolver implements ValueResolver {

		@Override
		public String getValue(JSONObject params, String paramExpr) {
			// The % marks are stripped to get the key. Without any %, the value is wrapped on both
			// sides; otherwise % is added only where it was written. For example, ":%name" with
			// "bob" gives "%bob" before quoting.
			String paramName = paramExpr.replaceAll("%", "");
			Object paramValue = params.get(paramName);
			if (paramValue != null
					&& StringUtils.hasText(paramValue.toString())) {
				if (paramExpr.indexOf("%") < 0)
					paramValue = "%" + paramValue + "%";
				else {
					if (paramExpr.startsWith("%"))
						paramValue = "%" + paramValue;
					if (paramExpr.endsWith("%"))
						paramValue = paramValue + "%";
				}
				return quote(paramValue);
			}

			return null;
		}

	}

	private class InOrNotInValueResolver implements ValueResolver {

		@Override
		public String getValue(JSONObject params, String paramExpr) {
			// The parameter must be a List. Each element is quoted and joined, so ["a", "b"] gives
			// "(" + quote("a") + "," + quote("b") + ")". A missing or empty list returns null, and
			// the condition becomes 1=1.
			Object paramValue = params.get(paramExpr);
			@SuppressWarnings("unchecked")
			List<String> list = (List<String>) paramValue;
			if (list != null && list.size() > 0) {
				StringBuffer values = new StringBuffer(quote(list.get(0)));
				for (int i = 1; i < list.size(); i++) {
					values.append(",").append(quote(list.get(i)));
				}
				return "(" + values + ")";
			}
			return null;
		}

	}

	private class SingleVariantResolver implements ValueResolver {
		@Override
		public String getValue(JSONObject params, String paramExpr) {
			Object paramValue = params.get(paramExpr);
			if (paramValue != null
					&& StringUtils.hasText(paramValue.toString())) {
				return quote(paramValue);
			}
			return "null"; // a missing variable is SQL null
		}
	}

}
