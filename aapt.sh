#!/usr/bin/env bash
# Build step run by Maven (generate-sources): unpacks each support library AAR that
# maven-dependency-plugin copied to target/aars, puts its classes on the class path, and has
# Debian's aapt make R.java and the resource package from the app's and the AARs' resources.
# Robolectric finds them through com/android/tools/test_config.properties.
set -e
cd "$(dirname "$0")"
out=target
rm -rf $out/aar
mkdir -p $out/aar $out/classes $out/generated-sources/r $out/test-classes/com/android/tools
res="-S src/main/res"
packages=""
for aar in $out/aars/*.aar; do
	dir=$out/aar/$(basename "$aar" .aar)
	unzip -qo "$aar" -d "$dir"
	if [ -f "$dir/classes.jar" ]; then
		unzip -qo "$dir/classes.jar" -d $out/classes
	fi
	if [ -n "$(ls -A "$dir/res" 2>/dev/null)" ]; then
		res="$res -S $dir/res"
		packages="$packages:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml")"
	fi
done
aapt package -f -m --auto-add-overlay --extra-packages "${packages#:}" \
	-M src/main/AndroidManifest.xml $res -A src/main/assets \
	-I /usr/share/android-framework-res/framework-res.apk \
	-J $out/generated-sources/r -F $out/resources.ap_
cat > $out/test-classes/com/android/tools/test_config.properties <<PROPERTIES
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_merged_assets=$PWD/src/main/assets
android_resource_apk=$PWD/$out/resources.ap_
PROPERTIES
