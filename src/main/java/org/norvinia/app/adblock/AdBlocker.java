/*
 * Decides whether a URL should be blocked, using rules read from the bundled `hosts.txt` asset
 * and, in debug mode, from a rule string in the server config. Both sources are parsed on the app
 * executor, so the constructor returns before the sets are filled, and lookups made meanwhile see
 * only the rules loaded so far. `parseRules` sorts each line by its prefix into one of six sets.
 * `shouldBlock` lets a URL through if any accept rule matches, and otherwise blocks it if any
 * block rule matches.
 */
package org.norvinia.app.adblock;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.Collections;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.norvinia.app.AppInfo;
import org.norvinia.app.MyApp;
import org.norvinia.app.startup.AppConfig;

public class AdBlocker {

	/**
	 * Shared instance, created on the first `getInstance` call; the context passed on later calls
	 * is ignored.
	 */
	private static AdBlocker instance;

	// Filled by background tasks while pages look hosts up, so the sets take concurrent use.
	private final Set<String> blockHosts = Collections.newSetFromMap(new ConcurrentHashMap<String, Boolean>());
	/**
	 * Regex rules are tested with `String.matches` against the whole URL.
	 */
	private final Set<String> blockRegexes = Collections.newSetFromMap(new ConcurrentHashMap<String, Boolean>());
	/**
	 * Substring rules match anywhere in the full URL text, scheme and query included.
	 */
	private final Set<String> blockContaining = Collections.newSetFromMap(new ConcurrentHashMap<String, Boolean>());

	/**
	 * Accept sets mirror the block sets and are always consulted first, so an accept rule
	 * overrides any block rule.
	 */
	private final Set<String> acceptHosts = Collections.newSetFromMap(new ConcurrentHashMap<String, Boolean>());
	private final Set<String> acceptRegexes = Collections.newSetFromMap(new ConcurrentHashMap<String, Boolean>());
	private final Set<String> acceptContaining = Collections.newSetFromMap(new ConcurrentHashMap<String, Boolean>());

	public static AdBlocker getInstance(Context context) {
		if (instance == null) {
			instance = new AdBlocker(context);
		}
		return instance;
	}

	/**
	 * Both loads only queue work on the executor, so the sets may still be empty when this
	 * returns.
	 */
	public AdBlocker(final Context context) {
		if (blockHosts.isEmpty()) {
			loadHostsFromAssets(context);
			if (AppInfo.debugMode && AppConfig.getServerInfo().adblock != null) {
				loadCustomRules(AppConfig.getServerInfo().adblock);
			}
		}
	}

	enum RuleType {
		Block,
		Accept,
		BlockRegular,
		AcceptRegular,
		BlockContain,
		AcceptContain
	}

	public boolean shouldBlock(String url) {
		if (url == null) {
			return false;
		}

		String host;
		try {
			host = extractHost(url);
		} catch (URISyntaxException e) {
			return false;
		}

		if (isAccepted(host, url)) {
			return false;
		}

		if (isBlocked(host, url)) {
			return true;
		}

		return false;
	}

	// Cuts the URL after the authority; falls back to the cut URL when no host can be parsed
	public static String extractHost(String url) throws URISyntaxException {
		int i = url.indexOf('/', 8);
		if (i != -1) {
			url = url.substring(0, i);
		}
		String host = new URI(url).getHost();
		if (host == null) {
			return url;
		}
		if (host.startsWith("www.")) {
			host = host.substring(4);
		}
		return host;
	}

	private void loadHostsFromAssets(final Context context) {
		MyApp.getExecutor().execute(new Runnable() {
			@Override
			public void run() {
				AssetManager assetManager = context.getAssets();
				BufferedReader br;
				try {
					// The reader is closed by `parseRules`; if opening the asset fails, nothing is
					// loaded and no error is reported.
					br = new BufferedReader(new InputStreamReader(assetManager.open("hosts.txt")));
					parseRules(br);
				} catch (IOException e) {
				}
			}
		});
	}

	private void loadCustomRules(final String rules) {
		MyApp.getExecutor().execute(new Runnable() {
			@Override
			public void run() {
				BufferedReader br;
				// `getBytes` and `InputStreamReader` both use the platform default charset here.
				br = new BufferedReader(new InputStreamReader(new ByteArrayInputStream(rules.getBytes())));
				parseRules(br);
			}
		});
	}

	// Prefixes: {#}/{$} host, {##}/{$$} substring, {#!}/{$!} regex; '#' starts a comment
	private void parseRules(BufferedReader br) {
		String sCurrentLine;
		try {
			while ((sCurrentLine = br.readLine()) != null) {
				// Lines with an unrecognised prefix fall through every branch below and are
				// silently dropped.
				if (sCurrentLine.isEmpty() || sCurrentLine.startsWith("#")) {
					continue;
				}

				if (sCurrentLine.startsWith("{#}")) {
					addRule(RuleType.Block, sCurrentLine, blockHosts);

				} else if (sCurrentLine.startsWith("{$}")) {
					addRule(RuleType.Accept, sCurrentLine, acceptHosts);

				} else if (sCurrentLine.startsWith("{##}")) {
					addRule(RuleType.BlockContain, sCurrentLine, blockContaining);

				} else if (sCurrentLine.startsWith("{$$}")) {
					addRule(RuleType.AcceptContain, sCurrentLine, acceptContaining);

				} else if (sCurrentLine.startsWith("{#!}")) {
					addRule(RuleType.BlockRegular, sCurrentLine, blockRegexes);

				} else if (sCurrentLine.startsWith("{$!}")) {
					addRule(RuleType.AcceptRegular, sCurrentLine, acceptRegexes);
				}
			}
		} catch (IOException e) {
		} finally {
			closeQuietly(br);
		}
	}

	private void closeQuietly(Closeable closeable) {
		if (closeable == null) {
			return;
		}
		try {
			closeable.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	private void addRule(RuleType type, String line, Set<String> contains) {
		String startTag = "";
		if (type == RuleType.Accept) {
			startTag = "{$}";
		} else if (type == RuleType.Block) {
			startTag = "{#}";
		} else if (type == RuleType.AcceptContain) {
			startTag = "{$$}";
		} else if (type == RuleType.BlockContain) {
			startTag = "{##}";
		} else if (type == RuleType.AcceptRegular) {
			startTag = "{$!}";
		} else if (type == RuleType.BlockRegular) {
			startTag = "{#!}";
		}
		// Every occurrence of the tag and every tab is removed, not just the leading ones.
		line = line.replace(startTag, "").replace("\t", "");
		// Any '#' after the tag ends the rule, so substring and regex rules cannot contain '#'.
		int j = line.indexOf("#");
		if (j >= 0) {
			line = line.substring(0, j);
		}
		line = line.trim();

		if (!line.isEmpty() && !line.equals(startTag)) {
			// One line can carry several space-separated rules. For example, `{#} a.example.com
			// b.example.com # ads` adds `a.example.com` and `b.example.com`. Trimming the rest
			// after each cut collapses repeated spaces, and the set drops duplicates.
			while (line.contains(" ")) {
				int spaceIndex = line.indexOf(" ");
				String ln = line.substring(0, spaceIndex).trim();
				contains.add(ln);
				line = line.substring(spaceIndex, line.length()).trim();
			}
			contains.add(line.trim());
		}
	}

	private boolean isAccepted(String host, String url) {
		if (acceptHosts.contains(host)) {
			return true;
		}

		for (String accept : acceptContaining) {
			if (url.contains(accept)) {
				return true;
			}
		}

		for (String regex : acceptRegexes) {
			if (url.matches(regex)) {
				return true;
			}
		}

		return false;
	}

	private boolean isBlocked(String host, String url) {
		if (blockHosts.contains(host)) {
			return true;
		}

		for (String block : blockContaining) {
			if (url.contains(block)) {
				return true;
			}
		}

		for (String regex : blockRegexes) {
			if (url.matches(regex)) {
				return true;
			}
		}

		return false;
	}

}
