#!/bin/bash
# Run by Maven at generate-sources. Maven puts no AAR on a class path, so this unpacks the
# libraries that copy-dependencies left in target/, compiles the app's and the libraries'
# resources with Debian's aapt into R classes and target/aapt/resources.ap_ (read by Robolectric),
# and unzips the libraries' classes into target/classes (test libraries into target/test-classes).
# filepicker and viewpagerindicator are built on the old support library: their sources are
# brought to AndroidX here and compiled with the app.
set -e
T=$PWD/target
FW=/usr/share/android-framework-res/framework-res.apk
rm -rf "$T/aar" "$T/generated-sources/r" "$T/generated-sources/libs"
mkdir -p "$T/aar" "$T/generated-sources/r" "$T/generated-sources/libs" "$T/classes" "$T/test-classes" "$T/aapt"
TO_ANDROIDX='s/android\.support\.annotation\./androidx.annotation./g
s/android\.support\.v4\.app\.\(DialogFragment\|FragmentManager\|Fragment\)\b/androidx.fragment.app.\1/g
s/android\.support\.v4\.app\.LoaderManager/androidx.loader.app.LoaderManager/g
s/android\.support\.v4\.content\.\(AsyncTaskLoader\|Loader\)\b/androidx.loader.content.\1/g
s/android\.support\.v4\.content\./androidx.core.content./g
s/android\.support\.v4\.view\.\(ViewPager\|PagerAdapter\)\b/androidx.viewpager.widget.\1/g
s/android\.support\.v4\.view\./androidx.core.view./g
s/android\.support\.v7\.app\./androidx.appcompat.app./g
s/android\.support\.v7\.widget\.util\./androidx.recyclerview.widget./g
s/android\.support\.v7\.util\./androidx.recyclerview.widget./g
s/android\.support\.v7\.widget\.Toolbar/androidx.appcompat.widget.Toolbar/g
s/android\.support\.v7\.widget\./androidx.recyclerview.widget./g'
RES=(-S src/main/res)
PKGS=()
unpack() { # archive, folder
	mkdir -p "$2"; (cd "$2" && jar xf "$1")
}
for f in "$T"/libs/*.aar "$T"/libs/*.apklib; do
	n=$(basename "$f"); d="$T/aar/${n%.*}"
	unpack "$f" "$d"
	case "$n" in
	filepicker-*)
		unpack "$T"/libs-src/filepicker-*-sources.jar "$T/generated-sources/libs"
		find "$d/res" -name '*.xml' -exec sed -i "$TO_ANDROIDX" {} + ;;
	library-*.apklib)
		cp -r "$d/src/." "$T/generated-sources/libs/"
		sed -i 's/private boolean hasDividerBeforeChildAt/protected boolean hasDividerBeforeChildAt/' "$T"/generated-sources/libs/com/viewpagerindicator/IcsLinearLayout.java ;;
	*)
		[ -f "$d/classes.jar" ] && unpack "$d/classes.jar" "$T/classes"
		for j in "$d"/libs/*.jar; do [ -f "$j" ] && unpack "$j" "$T/classes"; done ;;
	esac
	[ -d "$d/res" ] && RES+=(-S "$d/res")
	p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
	[ -n "$p" ] && PKGS+=("$p")
done
find "$T/generated-sources/libs" -name '*.java' -exec sed -i "$TO_ANDROIDX" {} +
find "$T/generated-sources/libs" -type f ! -name '*.java' -delete
for f in "$T"/test-libs/*.aar; do
	[ -f "$f" ] || continue
	d="$T/aar/test-$(basename "${f%.aar}")"; unpack "$f" "$d"
	[ -f "$d/classes.jar" ] && unpack "$d/classes.jar" "$T/test-classes"
done
ASSETS=(); [ -d src/main/assets ] && ASSETS=(-A src/main/assets)
EXTRA=$(IFS=:; echo "${PKGS[*]}")
aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml -I "$FW" \
	"${RES[@]}" "${ASSETS[@]}" -J "$T/generated-sources/r" --extra-packages "$EXTRA" -F "$T/aapt/resources.ap_"
