#!/bin/bash
# Run by Maven at generate-sources: unpacks the AARs that the build copied to target/aar, puts their classes on the
# class paths (target/classes; androidx.test:monitor's into target/test-classes) and makes R for the app and its libraries.
set -euo pipefail
cd "$(dirname "$0")/target"
mkdir -p classes test-classes generated-sources/r
res=()
pkgs=()
for aar in aar/*.aar; do
	dir=${aar%.aar}
	rm -rf "$dir"
	mkdir -p "$dir"
	(cd "$dir" && jar xf "../$(basename "$aar")")
	into=classes
	case $(basename "$dir") in androidx.test.*) into=test-classes;; esac
	[ -f "$dir/classes.jar" ] && (cd "$into" && jar xf "../$dir/classes.jar")
	if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
		res+=(-S "$dir/res")
		pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
	fi
done
rm -rf classes/META-INF test-classes/META-INF
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay -M ../src/main/AndroidManifest.xml -S ../src/main/res "${res[@]}" \
	-I /usr/share/android-framework-res/framework-res.apk -J generated-sources/r -F resources.ap_ --extra-packages "$extra"
